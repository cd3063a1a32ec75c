/*
 * Gives Converter a second name within this package.
 */
package co.dorvobex

typealias JsonConverter = Converter
