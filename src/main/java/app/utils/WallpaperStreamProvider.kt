/*
 * Opens the wallpaper's content through the bitmap helper's wallpaper manager at each call,
 * throwing a plain Exception when no stream is returned.
 */
package app.utils

import java.io.InputStream

import net.evreto.cuto.database.WallpaperInfo

class WallpaperStreamProvider(
    private val wallpaperHelper: WallpaperBitmapHelper,
    private val wallpaperInfo: WallpaperInfo
) : (() -> InputStream) {

    override fun invoke(): InputStream {
        return wallpaperHelper.cutoWallpaperManager.openWallpaperStream(wallpaperInfo)
            ?: throw Exception("Failed to get inputStream")
    }
}
