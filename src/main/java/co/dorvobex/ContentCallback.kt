/*
 * ContentCallback holds the ContentLoader it was created with.
 */
package co.dorvobex

class ContentCallback(val loader: ContentLoader)
