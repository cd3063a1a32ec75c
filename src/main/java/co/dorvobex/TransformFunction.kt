/*
 * Names the function type that maps a nullable PrevLog list to another.
 */
package co.dorvobex

typealias TransformFunction = (List<PrevLog>?) -> List<PrevLog>?
