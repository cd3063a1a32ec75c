/*
 * An event's values, as a map of string keys to string values.
 */
package co.dorvobex

data class EventPayload(val values: Map<String, String>)
