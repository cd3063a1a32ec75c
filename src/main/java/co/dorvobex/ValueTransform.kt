/*
 * Provides one shared function object that returns its argument unchanged.
 */
package co.dorvobex

object ValueTransform : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value
}
