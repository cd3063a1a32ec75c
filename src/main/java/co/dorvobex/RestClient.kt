/*
 * Gives DorvobexRestClient a second name within this package.
 */
package co.dorvobex

typealias RestClient = DorvobexRestClient
