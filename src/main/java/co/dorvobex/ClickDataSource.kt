/*
 * ClickDataSource is an interface that declares no members.
 */
package co.dorvobex

interface ClickDataSource
