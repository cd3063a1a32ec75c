/*
 * Reads a T from a JSONObject; DomainsFromJsonAdapter is one implementation.
 */
package co.dorvobex

import org.json.JSONObject

interface FromJsonAdapter<T> {
    fun fromJson(json: JSONObject): T
}
