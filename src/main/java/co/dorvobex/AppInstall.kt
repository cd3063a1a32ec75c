/*
 * Install event carrying a creation timestamp, uuid, package name and optional app id.
 */
package co.dorvobex

internal data class AppInstall(
    val createdDateTimestamp: Long,
    val uuid: String,
    val packageName: String,
    val appId: String?,
) : BaseEvent()
