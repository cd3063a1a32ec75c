package co.dorvobex

import org.json.JSONArray

/** Reads a JSON array of longs back into a list through [store]'s registry. */
class PrevWriter(private val store: ContentStore) : (JSONArray?) -> List<Any>? {
    /**
     * Builds a new mapper on each call; a null array gives null, not an empty list.
     */
    override fun invoke(array: JSONArray?): List<Any>? = JsonArrayToLongListMapper(store)(array)
}
