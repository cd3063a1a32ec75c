// Stand-in for React Native (not served by a registry, and its runtime cannot run on the JVM):
// only the bridge types that the com.lorsator modules use.
package com.facebook.react.bridge

/** Marks a module method that JavaScript can call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod
