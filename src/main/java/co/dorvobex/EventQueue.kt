package co.dorvobex

/** Tells whether the SDK has finished starting. */
class EventQueue : InitializationStatusProvider {
    @Volatile
    override var isReady: Boolean = false
}
