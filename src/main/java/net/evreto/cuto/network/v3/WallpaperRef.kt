/*
 * Holds one wallpaper reference, treating it as a live photo only when its video field is
 * non-empty.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class WallpaperRef(
    val id: Int,
    val isLocked: Boolean?,
    val mediumThumbnail: String,
    val livePhotoVideo: String?,
    val identifier: String?,
) {
    fun isLivePhoto(): Boolean {
        // Null and empty strings both count as no video, so either one yields false.
        return !livePhotoVideo.isNullOrEmpty()
    }
}
