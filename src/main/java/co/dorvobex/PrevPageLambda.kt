/*
 * Reads the "prev" entry from the holder's store, building the mapper and writer on that same
 * store instance.
 */
package co.dorvobex

class PrevPageLambda(
    private val repo: PrevPageHolder,
) : suspend () -> Any? {

    override suspend operator fun invoke(): Any? {
        val store = repo.repository.get()
        return store.read(
            "prev",
            ListToJsonArrayMapper(store),
            PrevWriter(store),
        )
    }
}
