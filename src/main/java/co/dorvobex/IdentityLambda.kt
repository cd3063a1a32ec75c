/*
 * Function object returning its argument unchanged, null included.
 */
package co.dorvobex

internal object IdentityLambda : (Any?) -> Any? {
    override fun invoke(value: Any?) = value
}
