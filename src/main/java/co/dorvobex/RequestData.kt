/*
 * Holds one ad request's zone, vars, optional experiment and user, and its content.
 */
package co.dorvobex

data class RequestData(
    val zoneId: Long,
    val vars: Map<String, String>,
    val experiment: String?,
    val user: String?,
    val cdt: Long,
    val sdkVersion: String,
    val content: Any?,
)
