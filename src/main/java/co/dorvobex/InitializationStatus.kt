package co.dorvobex

/** Tells whether the SDK has finished starting. */
class InitializationStatus : InitializationStatusProvider {
    @Volatile
    override var isReady: Boolean = false
}
