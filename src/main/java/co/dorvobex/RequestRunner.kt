/*
 * Declares a runner class that takes a factory, app status and settings, but keeps nothing.
 */
package co.dorvobex

class RequestRunner(
    runnerFactory: RunnerFactory,
    appStatusProvider: AppStatusProvider,
    settingsRepository: SettingsRepository,
)
