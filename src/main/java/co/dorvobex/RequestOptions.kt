/*
 * The default backoff doubles per attempt: 1000, 2000 and 4000 ms for attempts 1 to 3.
 */
package co.dorvobex

data class RequestOptions(
    val maxTries: Int = 3,
    val backoffStrategy: BackoffStrategy = BackoffStrategy { attempt -> 1000L shl (attempt - 1) },
)
