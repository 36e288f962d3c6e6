/*
 * Holds a tag's id, nullable text fields, wallpaper references and hasMore flag.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TagResponse(
    val id: String,
    val name: String?,
    val description: String?,
    val content: String?,
    val wallpapers: List<WallpaperRef>,
    val hasMore: Boolean,
)
