/*
 * ConfigReader takes a DorvobexRestClient as its only constructor argument.
 */
package co.dorvobex

class ConfigReader(apiClient: DorvobexRestClient)
