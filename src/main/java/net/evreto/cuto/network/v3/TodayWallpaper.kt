/*
 * A wallpaper in a today section; unlike Wallpaper, every field except livePhotoVideo and
 * identifier is non-null.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TodayWallpaper(
    val id: Int,
    val issueId: Int,
    val imageUrl: String,
    val largeThumbnail: String,
    val mediumThumbnail: String,
    val smallThumbnail: String,
    val date: String,
    val isLocked: Boolean,
    val livePhotoVideo: String?,
    val identifier: String?,
    val author: Author,
)
