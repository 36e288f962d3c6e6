/*
 * Immutable wallpaper record; id, url and the small, medium and large thumbnails are non-null,
 * every other property nullable.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Wallpaper(
    val created_at: String?,
    val device_url: String?,
    val id: Int,
    val large_thumbnail: String,
    val medium_thumbnail: String,
    val pro: Boolean?,
    val small_thumbnail: String,
    val tags: List<Tag>?,
    val thumbnail: String?,
    val unsplash_url: String?,
    val url: String
)
