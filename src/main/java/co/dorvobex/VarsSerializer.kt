/*
 * Declares a conversion from a value of T to an untyped, possibly null, value.
 */
package co.dorvobex

interface VarsSerializer<T> {
    fun convert(from: T): Any?
}
