// Stand-in for React Native (not served by a registry, and its runtime cannot run on the JVM):
// only the bridge types that the com.lorsator modules use.
package com.facebook.react.bridge

interface NativeModule {
    fun getName(): String
}
