package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** Drops a handed-out ad from the repository's cache. */
class RemoveCachedAdLambda(private val repository: InterstitialRepository, private val id: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.storage.remove(id)
    }
}
