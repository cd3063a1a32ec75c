/*
 * Declares an owner of a ContentRepository.
 */
package co.dorvobex

interface PrevPageHolder {
    val repository: ContentRepository
}
