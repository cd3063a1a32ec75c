/*
 * Image kinds; DownloadHelper puts the lowercased name into cache file names.
 */
package co.dorvobex

enum class ImageKind { INTERSTITIAL }
