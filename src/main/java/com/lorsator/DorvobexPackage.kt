/*
 * Registers the three React Native bridge modules, each built with the given context, and
 * registers no view managers.
 */
package com.lorsator

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The package a React Native app lists to get the Dorvobex modules. */
class DorvobexPackage : ReactPackage {
    /**
     * Every call builds new module instances.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        DorvobexModule(reactContext),
        DorvobexInterstitialModule(reactContext),
        DorvobexNotificationModule(reactContext),
    )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
