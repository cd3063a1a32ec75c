/*
 * Gives SettingsLoader a second name within this package.
 */
package co.dorvobex

typealias ObjectStorageProvider = SettingsLoader
