package app.delegate

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Test stand-in for the device's wallpaper service: keeps the bitmap set for each screen.
 * Robolectric's own WallpaperManager shadow cannot load on SDK 35 here (it names
 * android.app.wallpaper.WallpaperDescription, an SDK 36 class), so tests that set the system
 * wallpaper use this one: @Config(shadows = [DeviceWallpaperShadow::class]).
 */
@Implements(WallpaperManager::class)
class DeviceWallpaperShadow {
    @Implementation
    protected fun setBitmap(bitmap: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)
            .filter { which and it != 0 }
            .forEach { bitmaps[it] = bitmap }
        return if (which and (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK) != 0) 1 else 0
    }

    companion object {
        /** The bitmap last set for FLAG_SYSTEM or FLAG_LOCK. */
        val bitmaps = mutableMapOf<Int, Bitmap>()

        @Resetter
        @JvmStatic
        fun reset() = bitmaps.clear()
    }
}
