/*
 * ContentFetcher takes the REST client and a JSON adapter registry at construction.
 */
package co.dorvobex

class ContentFetcher(apiClient: DorvobexRestClient, registry: JsonAdapterRegistry)
