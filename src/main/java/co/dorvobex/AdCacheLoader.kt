/*
 * AdCacheLoader takes a DorvobexRestClient as its only constructor argument.
 */
package co.dorvobex

class AdCacheLoader(apiClient: DorvobexRestClient)
