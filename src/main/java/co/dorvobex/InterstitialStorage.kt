package co.dorvobex

import org.json.JSONArray

/** Asks the ad server for a zone's interstitials. */
class InterstitialStorage(private val apiClient: DorvobexRestClient, private val registry: JsonAdapterRegistry) {
    /**
     * Throws if the body is not a JSON array; every element must read as a non-null
     * InterstitialDto.
     */
    suspend fun request(request: InterstitialRequest): List<InterstitialDto> =
        registry.listFromJson(JSONArray(apiClient.request("/interstitial/ads", registry.toJson(request))), InterstitialDto::class.java)
}
