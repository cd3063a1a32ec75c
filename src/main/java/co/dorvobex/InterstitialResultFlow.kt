package co.dorvobex

import co.dorvobex.interstitial.InterstitialLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEmpty

/** A repository flow that gives NoContent when it ends without an ad. */
class InterstitialResultFlow(source: Flow<InterstitialLoader.Result.Data>) :
    Flow<InterstitialLoader.Result> by source.onEmpty<InterstitialLoader.Result>({ emit(InterstitialLoader.Result.Error.NoContent) })
