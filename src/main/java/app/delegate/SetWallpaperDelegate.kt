package app.delegate

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import app.log.LoggerFactory

/**
 * Hands finished bitmaps to the system wallpaper (the path used when the live wallpaper is off).
 * Each call answers whether the system took the bitmap.
 */
class SetWallpaperDelegate(private val application: Application) {
    private val logger = LoggerFactory.getLogger("SetWallpaperDelegate")

    /** [which] is a WallpaperManager flag mask (FLAG_SYSTEM, FLAG_LOCK or both). */
    fun setWallpaper(bitmap: Bitmap, which: Int): Boolean {
        return try {
            WallpaperManager.getInstance(application).setBitmap(bitmap, null, true, which) != 0
        } catch (e: Exception) {
            logger.error("Failed to set wallpaper", e)
            false
        }
    }

    fun setMainScreenWallpaper(bitmap: Bitmap): Boolean = setWallpaper(bitmap, WallpaperManager.FLAG_SYSTEM)

    fun setLockScreenWallpaper(bitmap: Bitmap): Boolean = setWallpaper(bitmap, WallpaperManager.FLAG_LOCK)
}
