/*
 * ErrorCallback holds the ContentLoader it was created with.
 */
package co.dorvobex

class ErrorCallback(val loader: ContentLoader)
