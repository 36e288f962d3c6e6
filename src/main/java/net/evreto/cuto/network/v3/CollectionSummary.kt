/*
 * Summarizes a collection with a text count, preview wallpaper references and a style.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class CollectionSummary(
    val id: String,
    val name: String,
    val totalWallpapersCount: String,
    val previewWallpapers: List<WallpaperRef>,
    val author: Author?,
    val style: String,
)
