package app.wallpaper.data

import net.evreto.cuto.database.LocalWallpaperInfo

/**
 * getById and deleteById in LocalFavoriteDao take this Int id.
 */
data class LocalFavoriteEntity(
    val id: Int,
    val wallpaperInfo: LocalWallpaperInfo,
    val timestamp: Long
)
