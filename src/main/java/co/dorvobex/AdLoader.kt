/*
 * AdLoader is another name for SettingsLoader, not a distinct type.
 */
package co.dorvobex

typealias AdLoader = SettingsLoader
