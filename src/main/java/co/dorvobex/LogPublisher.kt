/*
 * Declares an owner of the LogSendScheduler, which passes each record on to a LogSender.
 */
package co.dorvobex

interface LogPublisher {
    val sender: LogSendScheduler
}
