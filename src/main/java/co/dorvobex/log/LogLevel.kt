package co.dorvobex.log

/**
 * Log levels from the quietest to the most verbose; a level lets through itself and those before it.
 */
enum class LogLevel(val label: String) {
    /**
     * Order matters: by the rule above, reordering changes what each level lets through.
     */
    NONE("none"),
    ERROR("error"),
    WARNING("warning"),
    IMPORTANT("important"),
    FULL("full"),
}
