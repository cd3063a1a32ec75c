/*
 * Maps each key string to itself, unchanged.
 */
package co.dorvobex

object KeyTransform : (String) -> String {
    override fun invoke(key: String): String = key
}
