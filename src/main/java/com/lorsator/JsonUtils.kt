/*
 * Extension helpers that turn a JSONException from a JSONObject getter into a null result.
 */
package com.lorsator

import org.json.JSONException
import org.json.JSONObject

/**
 * Only JSONException is caught; other exceptions propagate.
 */
private inline fun <T> JSONObject.getOrNull(getter: JSONObject.() -> T): T? {
    return try {
        getter()
    } catch (e: JSONException) {
        null
    }
}

fun JSONObject.getStringOrNull(name: String) = getOrNull { getString(name) }
