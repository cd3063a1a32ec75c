/*
 * Reads and writes two values through SettingsLoader, each under its own key, and parses the
 * stored JSON on every get.
 */
package co.dorvobex

/** The push settings and subscription, kept by [SettingsLoader]. */
class PushStorage(private val settingsLoader: SettingsLoader) {
    /**
     * Setting null removes the stored key, so a later get returns null.
     */
    var pushSettings: PushSettings?
        get() = settingsLoader.get(PUSH_SETTINGS, PushSettings::class.java)
        set(value) = settingsLoader.put(PUSH_SETTINGS, value)

    var subscription: SubscriptionState?
        get() = settingsLoader.get(SUBSCRIPTION, SubscriptionState::class.java)
        set(value) = settingsLoader.put(SUBSCRIPTION, value)

    companion object {
        const val PUSH_SETTINGS = "DORVOBEX_PUSH_SETTINGS"
        const val SUBSCRIPTION = "DORVOBEX_SUBSCRIPTION"
    }
}
