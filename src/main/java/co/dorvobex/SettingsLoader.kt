package co.dorvobex

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

/**
 * Stores values as JSON under string keys, converting them through [jsonRegistry].
 */
class SettingsLoader(
    private val contextProvider: AppContextProvider,
    val scope: CoroutineScope,
    override val jsonRegistry: JsonAdapterRegistry,
) : ContentStore {
    override val adapterRegistry get() = jsonRegistry
    val adapters get() = jsonRegistry

    private val preferences get() = contextProvider.getContext().getSharedPreferences("dorvobex_storage", Context.MODE_PRIVATE)

    // Each value is kept as the only element of an array, so plain numbers and strings round-trip.
    private fun raw(key: String): Any? = preferences.getString(key, null)?.let { JSONArray(it).opt(0) }

    /** The raw JSON value under [key], read through [deserializer]. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun read(key: String, serializer: Any, deserializer: Any): Any? = (deserializer as (Any?) -> Any?)(raw(key))

    /**
     * A missing key gives null; any other value needs an adapter registered for the type.
     */
    fun <T> get(key: String, type: Class<T>): T? = jsonRegistry.fromJson(raw(key), type)

    /**
     * The stored value must be a JSON array; any other value fails the cast.
     */
    fun <T> getList(key: String, type: Class<T>): List<T>? =
        (raw(key) as JSONArray?)?.let { jsonRegistry.listFromJson(it, type) }

    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        // Null removes the key, so get then returns null instead of a stored JSON null.
        if (value == null) editor.remove(key) else editor.putString(key, JSONArray().put(jsonRegistry.toJson(value)).toString())
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
