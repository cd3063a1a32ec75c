package co.dorvobex

/**
 * Declares a logger class that takes a SettingsLoader but keeps nothing.
 */
class Logger(settingsLoader: SettingsLoader)
