/*
 * Function object that returns its argument unchanged, with one shared IDENTITY instance.
 */
package co.dorvobex

class IdentityFunction : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return value
    }

    companion object {
        val IDENTITY = IdentityFunction()
    }
}
