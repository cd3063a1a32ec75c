/*
 * Parses a JSON object string into RequestVars, reading keys var1 to var5 in order.
 */
package com.lorsator

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

object Json {
    fun requestVarsFromJson(json: String): RequestVars {
        // Malformed JSON throws JSONException from this constructor, unlike missing keys, which
        // become null.
        val jsonObject = JSONObject(json)
        return RequestVars(
            jsonObject.getStringOrNull("var1"),
            jsonObject.getStringOrNull("var2"),
            jsonObject.getStringOrNull("var3"),
            jsonObject.getStringOrNull("var4"),
            jsonObject.getStringOrNull("var5"),
        )
    }
}
