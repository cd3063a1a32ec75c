/*
 * Names a function that maps an optional list of PrevLog to another.
 */
package co.dorvobex

typealias MapFunction = (List<PrevLog>?) -> List<PrevLog>?
