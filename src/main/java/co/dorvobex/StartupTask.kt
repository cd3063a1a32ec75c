package co.dorvobex

/** Starts the session, resends the saved remote logs and marks the SDK ready. */
internal suspend fun StartupTask(deviceInfo: DeviceInfo) {
    // Ready is set last, only after the session started and the saved logs were resent.
    deviceInfo.sessionTracker.startSession()
    AppServices.remoteLogSender.sendSavedLogs()
    deviceInfo.initializationStatus.isReady = true
}
