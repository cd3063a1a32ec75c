/*
 * Fetches a loader, then loads the request key with content and error callbacks bound to that same
 * loader.
 */
package co.dorvobex

class AdRequestLambda(private val tokenFetcher: TokenFetcher, private val requestKey: String) {
    suspend operator fun invoke(): Any? {
        val adLoader = tokenFetcher.fetch()
        return adLoader.load(requestKey, ContentCallback(adLoader), ErrorCallback(adLoader))
    }
}
