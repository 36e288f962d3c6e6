package app.wallpaper.data

import net.evreto.cuto.database.RemoteWallpaperInfo

/**
 * LocalRandomDao.deleteByWeek removes entries by the value of isFromWeek.
 */
data class LocalRandomEntity (
    val wallpaperInfo: RemoteWallpaperInfo,
    val isFromWeek: Boolean
)
