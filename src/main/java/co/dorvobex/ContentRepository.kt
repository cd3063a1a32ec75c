/*
 * ContentRepository hands out a ContentStore through its single get method.
 */
package co.dorvobex

interface ContentRepository {
    fun get(): ContentStore
}
