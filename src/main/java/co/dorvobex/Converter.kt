package co.dorvobex

/**
 * A to-JSON adapter for values whose class is checked by the adapter itself.
 */
interface Converter : JsonWriterAdapter<Any?> {
    fun convert(value: Any?): Any? = toJson(value)
}

/**
 * Unchecked: a wrong T fails with ClassCastException only where the result is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Converter.convert(value: Any?): T = toJson(value) as T
