/*
 * Holds a RemoteWallpaperInfo, a Long timestamp, and the isDeleted and isSynced flags.
 */
package app.wallpaper.data

import net.evreto.cuto.database.RemoteWallpaperInfo

data class RemoteFavoriteEntity(
    val wallpaperInfo: RemoteWallpaperInfo,
    val timestamp: Long,
    val isDeleted: Boolean,
    val isSynced: Boolean

)
