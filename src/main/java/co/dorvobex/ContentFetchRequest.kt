/*
 * ContentFetchRequest takes the REST client and a JSON adapter registry at construction.
 */
package co.dorvobex

class ContentFetchRequest(apiClient: DorvobexRestClient, registry: JsonAdapterRegistry)
