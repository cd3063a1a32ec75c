/*
 * Gives JsonValueMapper a second name; both names denote one type.
 */
package co.dorvobex

typealias JsonAdapterMapper = JsonValueMapper
