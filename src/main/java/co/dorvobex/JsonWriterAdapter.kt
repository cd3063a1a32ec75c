/*
 * Declares the write side of a JSON adapter, turning one value into a JSON value.
 */
package co.dorvobex

interface JsonWriterAdapter<T> {
    fun toJson(value: T): Any?
}
