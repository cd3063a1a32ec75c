/*
 * Declares a suspending fetch that yields a ContentLoader when it completes.
 */
package co.dorvobex

interface TokenFetcher {
    suspend fun fetch(): ContentLoader
}
