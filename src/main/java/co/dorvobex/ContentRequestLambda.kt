/*
 * Reads the entry under key from the repository's store, using KeyTransform and ValueTransform.
 */
package co.dorvobex

class ContentRequestLambda(
    private val repository: ContentRepository,
    private val key: String,
) : suspend () -> Any? {

    override suspend operator fun invoke(): Any? = repository.get().read(
        key,
        KeyTransform,
        ValueTransform,
    )
}
