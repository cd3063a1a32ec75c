/*
 * React Native module named DorvobexNotification whose init forwards the app id, token and
 * optional request variables to DorvobexPush.init.
 */
package com.lorsator

import co.dorvobex.push.DorvobexPush
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class DorvobexNotificationModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  private val reactContext = reactContext

  override fun getName(): String {
    return "DorvobexNotification"
  }

  @ReactMethod
  fun init(dorvobexAppId: String, dorvobexToken: String, requestVarsJson: String?) {
    // The application context is passed, not the React context, and a null requestVarsJson yields
    // null request variables without parsing.
    DorvobexPush.init(
      reactContext.applicationContext,
      dorvobexAppId,
      dorvobexToken,
      requestVarsJson?.let(Json::requestVarsFromJson)
    )
  }
}
