/*
 * Exposes interstitial loading and showing to React Native as the DorvobexInterstitial module.
 * Native objects never cross the bridge; each loader and interstitial is kept in a Refs map under
 * a random UUID string that JavaScript passes back. The expected order is createLoader,
 * loaderStartLoading, then loaderNext to obtain an interstitial UUID, optionally setShowCallback,
 * then show, and finally disposeInterstitial.
 */
package com.lorsator

import co.dorvobex.interstitial.Interstitial
import co.dorvobex.interstitial.InterstitialLoader
import co.dorvobex.interstitial.DorvobexInterstitial
import co.dorvobex.interstitial.data.InterstitialButton
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.UUID

class DorvobexInterstitialModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * All three maps are keyed by UUID strings, and showCallbackRefs reuses the interstitial's UUID,
   * so one id addresses both an interstitial and its callback.
   */
  private val loaderRefs = Refs<InterstitialLoader>()
  private val interstitialRefs = Refs<Interstitial>()
  private val showCallbackRefs = Refs<Callback>()

  override fun getName(): String {
    return "DorvobexInterstitial"
  }

  @ReactMethod
  fun createLoader(zoneId: Double, requestVarsJson: String?, promise: Promise) {
    val loader = DorvobexInterstitial.createLoader(
      zoneId.toLong(),
      requestVarsJson?.let(Json::requestVarsFromJson)
    )
    // A fresh UUID per call means repeated createLoader calls for the same zone yield separate,
    // independent entries.
    val uuid = UUID.randomUUID().toString()
    loaderRefs.set(uuid, loader)
    promise.resolve(uuid)
  }

  @ReactMethod
  fun loaderStartLoading(loaderUuid: String) {
    loaderRefs[loaderUuid]?.startLoading()
  }

  @ReactMethod
  fun loaderStopLoading(loaderUuid: String) {
    loaderRefs[loaderUuid]?.stopLoading()
  }

  @ReactMethod
  fun loaderNext(loaderUuid: String, timeout: Double, promise: Promise) {
    // An unknown loader UUID skips the call entirely; any result other than Data rejects the
    // promise with "no content".
    loaderRefs[loaderUuid]?.doOnNextAvailable(
      {
        if (it is InterstitialLoader.Result.Data) {
          val uuid = UUID.randomUUID().toString()
          interstitialRefs.set(uuid, it.interstitial)
          promise.resolve(uuid)
        } else {
          promise.reject("no content", "no content")
        }
      },
      timeout.toLong()
    )
  }

  @ReactMethod
  fun show(interstitialUuid: String, interstitialButtonText: String?) {
    // Unknown UUIDs return silently. Each outcome reports its enum ordinal through
    // invokeCallbackOnce to the callback stored under the same UUID, e.g. a click passes
    // ON_CLICK.ordinal.
    val interstitial = interstitialRefs[interstitialUuid] ?: return
    DorvobexInterstitial.show(
      interstitial,
      InterstitialButton(interstitialButtonText),
      { invokeCallbackOnce(showCallbackRefs, interstitialUuid, DorvobexInterstitialShowResult.ON_CLICK.ordinal) },
      { invokeCallbackOnce(showCallbackRefs, interstitialUuid, DorvobexInterstitialShowResult.ON_DISMISS.ordinal) },
      { invokeCallbackOnce(showCallbackRefs, interstitialUuid, DorvobexInterstitialShowResult.ON_SHOW_ERROR.ordinal) },
    )
  }

  @ReactMethod
  fun setShowCallback(interstitialUuid: String, callback: Callback?) {
    showCallbackRefs.set(interstitialUuid, callback)
  }

  @ReactMethod
  fun disposeInterstitial(interstitialUuid: String) {
    // The interstitial entry and its show callback are both removed.
    interstitialRefs.remove(interstitialUuid)
    showCallbackRefs.remove(interstitialUuid)
  }
}
