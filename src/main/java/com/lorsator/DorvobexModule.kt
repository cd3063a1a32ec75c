/*
 * React Native module named Dorvobex that maps an integer log level from JavaScript onto LogLevel
 * and forwards it to Dorvobex.setLogLevel.
 */
package com.lorsator

import co.dorvobex.Dorvobex
import co.dorvobex.log.LogLevel
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class DorvobexModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "Dorvobex"
  }

  @ReactMethod
  fun setLogLevel(logLevel: Int) {
    // Only 1, 2 and 3 are recognised; 0, negatives or e.g. 7 all fall back to NONE.
    val logLevel = when (logLevel) {
      1 -> LogLevel.ERROR
      2 -> LogLevel.IMPORTANT
      3 -> LogLevel.FULL
      else -> LogLevel.NONE
    }
    Dorvobex.setLogLevel(logLevel)
  }
}
