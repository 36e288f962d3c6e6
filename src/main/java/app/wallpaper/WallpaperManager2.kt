package app.wallpaper

import androidx.lifecycle.LiveData
import app.utils.ShortcutType
import net.evreto.cuto.database.WallpaperInfo
import java.io.File
import java.io.InputStream

/**
 * A source of wallpapers: remote favourites, local favourites, random/today wallpapers, or all
 * of them routed by source.
 */
interface WallpaperManager2 {
    /** Synced favourites from the server. */
    val remoteWallpapers: LiveData<List<WallpaperInfo>>

    /** Favourites imported from the device. */
    val localWallpapers: LiveData<List<WallpaperInfo>>

    /** The time of the last favourite change or sync; -1 after a failed sync. */
    fun observeChanges(): LiveData<Long>

    /** The full image, or null when it cannot be had. */
    fun openWallpaperStream(wallpaperInfo: WallpaperInfo): InputStream?

    suspend fun addFavorite(info: WallpaperInfo)

    /** Copies a device image into the local favourites. */
    suspend fun importWallpaper(file: File): WallpaperInfo

    suspend fun isInFavorite(info: WallpaperInfo): Boolean

    /** The info that remains to show; null when the wallpaper is gone with its files. */
    suspend fun deleteFavorite(wallpaperInfo: WallpaperInfo): WallpaperInfo?

    suspend fun getWallpaperCount(type: ShortcutType): Int

    /** Throws when the source has no wallpaper to give. */
    suspend fun getNextWallpaper(type: ShortcutType): WallpaperInfo

    /** Called when the app comes to the foreground. */
    fun startSync()

    /** Called when the app leaves the foreground. */
    fun stopSync()
}
