/*
 * Declares a marker interface with no members.
 */
package co.dorvobex

interface ResumeState
