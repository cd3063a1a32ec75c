/*
 * Reads RequestVars from the keys var1 to var5. A missing or empty value becomes null, so an empty
 * string does not round-trip.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

class RequestVarsFromJsonAdapter : FromJsonAdapter<RequestVars> {
    override fun fromJson(json: JSONObject) = RequestVars(
        json.optString("var1").ifEmpty { null },
        json.optString("var2").ifEmpty { null },
        json.optString("var3").ifEmpty { null },
        json.optString("var4").ifEmpty { null },
        json.optString("var5").ifEmpty { null },
    )
}
