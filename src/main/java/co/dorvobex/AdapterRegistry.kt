/*
 * AdapterRegistry is another name for JsonAdapterRegistry, not a distinct type.
 */
package co.dorvobex

typealias AdapterRegistry = JsonAdapterRegistry
