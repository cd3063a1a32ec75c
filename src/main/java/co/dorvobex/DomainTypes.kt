package co.dorvobex

/**
 * Which of a [Domains] hosts a request goes to: kind 0 the primary one, or inappi.co, on every
 * try; kind 1 the secondary one, then the fallback; kind 2 the primary one, then the fallback.
 */
object DomainTypes {
    const val DEFAULT = 0
    const val SECONDARY = 1
    const val PRIMARY = 2

    /**
     * Returns its argument: a domain type is its own kind.
     */
    fun kindOf(domainType: Int): Int = domainType
}
