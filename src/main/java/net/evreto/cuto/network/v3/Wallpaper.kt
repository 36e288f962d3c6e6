/*
 * A wallpaper with mostly nullable fields, which toWallpaperInfo turns into a RemoteWallpaperInfo
 * with non-null image URLs.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep
import net.evreto.cuto.database.RemoteWallpaperInfo

@Keep
data class Wallpaper(
    val id: Int,
    val imageUrl: String?,
    val largeThumbnail: String?,
    val mediumThumbnail: String?,
    val smallThumbnail: String?,
    val livePhotoVideo: String?,
    val identifier: String?,
    val issueId: Int,
    val date: String?,
    val author: Author?,
    val isLocked: Boolean?,
) {
    fun toWallpaperInfo(): RemoteWallpaperInfo {
        // Each size falls back to the next larger available image, then to whatever image exists.
        val fallback = smallThumbnail ?: mediumThumbnail ?: largeThumbnail ?: imageUrl ?: ""
        // livePhotoVideo may stay null; date, author, issueId, identifier and isLocked are
        // dropped.
        return RemoteWallpaperInfo(
            remoteId = id,
            largeThumbnail = largeThumbnail ?: imageUrl ?: fallback,
            mediumThumbnail = mediumThumbnail ?: largeThumbnail ?: imageUrl ?: fallback,
            smallThumbnail = smallThumbnail ?: mediumThumbnail ?: largeThumbnail ?: imageUrl ?: fallback,
            fullImage = imageUrl ?: fallback,
            livePhotoVideo = livePhotoVideo,
        )
    }
}
