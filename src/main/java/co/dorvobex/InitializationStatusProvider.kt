/*
 * A read-only readiness flag; InitializationStatus implements it with a volatile settable field.
 */
package co.dorvobex

interface InitializationStatusProvider {
    val isReady: Boolean
}
