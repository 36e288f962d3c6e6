/*
 * Pairs a RemoteWallpaperInfo with a Long timestamp in one immutable value.
 */
package app.wallpaper.data

import net.evreto.cuto.database.RemoteWallpaperInfo

data class HistoryEntity (
    val wallpaperInfo: RemoteWallpaperInfo,
    val timestamp: Long
)
