package co.dorvobex

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences that hold the SDK's plain settings.
 */
class Preferences(private val contextProvider: AppContextProvider) {
    /**
     * A separate file from SettingsLoader's, so keys in the two stores cannot collide.
     */
    val sharedPreferences: SharedPreferences
        get() = contextProvider.getContext().getSharedPreferences("dorvobex", Context.MODE_PRIVATE)
}
