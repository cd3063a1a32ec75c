/*
 * The logging contract; defaultLogger, which is implicitly static and final, gives Java and Kotlin
 * callers the DefaultLogger singleton.
 */
package co.dorvobex;

import co.dorvobex.log.LogLevel;

public interface DorvobexLogger {
    DefaultLogger defaultLogger = DefaultLogger.INSTANCE;

    void log(String message);

    void logException(String message, Throwable throwable);

    void logDebug(String message);

    void setLogLevel(LogLevel logLevel);
}
