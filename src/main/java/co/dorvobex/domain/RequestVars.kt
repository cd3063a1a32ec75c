package co.dorvobex.domain

/** Up to five free values that go with an ad request. */
data class RequestVars(
    val var1: String? = null,
    val var2: String? = null,
    val var3: String? = null,
    val var4: String? = null,
    val var5: String? = null,
)
