/*
 * IdentityMapper is an internal alias for IdentityLambda.
 */
package co.dorvobex

internal typealias IdentityMapper = IdentityLambda
