/*
 * ImpressionData is another name for ImpressionEvent, not a distinct type.
 */
package co.dorvobex

typealias ImpressionData = ImpressionEvent
