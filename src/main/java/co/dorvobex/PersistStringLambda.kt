/*
 * Suspending call that saves the captured string into the pending store.
 */
package co.dorvobex

internal class PersistStringLambda(
    private val store: PendingStringStore,
    private val value: String,
) {
    suspend operator fun invoke() = store.save(value)
}
