/*
 * FetchService takes a DorvobexRestClient as its only constructor argument.
 */
package co.dorvobex

class FetchService(apiClient: DorvobexRestClient)
