/*
 * Holds a REST client, typed as RestClient, and an adapter registry behind the ApiClient
 * interface.
 */
package co.dorvobex

internal class DorvobexApiClientImpl(
    dorvobexRestClient: DorvobexRestClient,
    private val json: AdapterRegistry
) : ApiClient {

    private val dorvobexRestClient: RestClient = dorvobexRestClient
}
