package co.dorvobex

/**
 * Declares a suspending store that saves one string value.
 */
interface PendingStringStore {
    suspend fun save(value: String)
}
