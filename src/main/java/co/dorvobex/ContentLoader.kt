/*
 * A suspending load of a key, given a content callback and an error callback.
 */
package co.dorvobex

interface ContentLoader {
    suspend fun load(key: String, onContent: ContentCallback, onError: ErrorCallback): Any?
}
