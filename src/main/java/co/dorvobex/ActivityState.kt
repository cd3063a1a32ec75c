/*
 * These are the activity states AppContextProvider records; a resumed activity is also stored as
 * STARTED.
 */
package co.dorvobex

enum class ActivityState { CREATED, STARTED, STOPPED }
