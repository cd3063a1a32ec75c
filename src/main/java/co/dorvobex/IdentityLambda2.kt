/*
 * Function object returning its argument unchanged, accepting and returning nullable values.
 */
package co.dorvobex

internal object IdentityLambda2 : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = value
}
