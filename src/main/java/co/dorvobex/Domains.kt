/*
 * Writes the three hosts to JSON and reads them back. JSONObject drops null hosts on write, and on
 * read optString with ifEmpty turns a missing or empty key into null. Null hosts therefore survive
 * a round trip, while an empty host comes back as null.
 */
package co.dorvobex

import org.json.JSONObject

/** Hosts of the SDK's server, each as host or host:port. */
data class Domains(val primary: String?, val secondary: String?, val fallback: String?)

class DomainsToJsonAdapter : JsonWriterAdapter<Domains> {
    override fun toJson(value: Domains): Any? = JSONObject()
        .put("primary", value.primary)
        .put("secondary", value.secondary)
        .put("fallback", value.fallback)
}

class DomainsFromJsonAdapter : FromJsonAdapter<Domains> {
    override fun fromJson(json: JSONObject) = Domains(
        json.optString("primary").ifEmpty { null },
        json.optString("secondary").ifEmpty { null },
        json.optString("fallback").ifEmpty { null },
    )
}
