/*
 * Loads interstitial content for the request's zone from the first ad list the repository emits.
 * An empty list gives NoContent. Otherwise the first ad's content becomes the Data result.
 */
package co.dorvobex

import co.dorvobex.interstitial.InterstitialLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class InterstitialFirstLoader(
    private val request: InterstitialRequest,
) : suspend (CoroutineScope) -> InterstitialLoader.Result {

    override suspend operator fun invoke(scope: CoroutineScope): InterstitialLoader.Result {
        val repo = request.interstitialRepository
        val adsList = repo.getAds(request.zone).first()
        return adsList.firstOrNull()?.let {
            // Launched in the repository's scope, so the returned result does not wait for this
            // action on the ad id.
            repo.scope.launch {
                StringSuspendAction(repo, it.id).run()
            }
            InterstitialLoader.Result.Data(InterstitialData(it.content))
        } ?: InterstitialLoader.Result.Error.NoContent
    }
}
