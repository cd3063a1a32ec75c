/*
 * Declares an empty marker interface that types can implement.
 */
package co.dorvobex

interface TypedValue
