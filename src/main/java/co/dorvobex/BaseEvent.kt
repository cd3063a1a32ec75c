/*
 * BaseEvent is an abstract class that declares no members.
 */
package co.dorvobex

abstract class BaseEvent
