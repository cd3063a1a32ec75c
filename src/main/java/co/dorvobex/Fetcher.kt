/*
 * Fetcher takes a FetchService, an AppStatusProvider and a scope at construction.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class Fetcher(
    fetchService: FetchService,
    appStatusProvider: AppStatusProvider,
    scope: CoroutineScope,
)
