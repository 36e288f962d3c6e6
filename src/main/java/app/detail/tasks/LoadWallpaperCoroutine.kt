/*
 * Posts the favorite status, copies the wallpaper stream into a cache file stored as loadedFile if
 * a stream opens, then clears loading.
 */
package app.detail.tasks

import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileOutputStream

import net.evreto.cuto.database.WallpaperInfo

internal suspend fun WallpaperViewModel.load(wallpaperInfo: WallpaperInfo) {
    isFavorite.postValue(favoriteManager.isInFavorite(wallpaperInfo))

    wallpaperManager.openWallpaperStream(wallpaperInfo)?.let { stream ->
        val source = stream.source()
        // The name comes from hashCode, so equal infos share one cache file, which each load
        // overwrites.
        val cacheFile = File(context.cacheDir, "detail-${wallpaperInfo.hashCode()}").apply {
            createNewFile()
        }
        FileOutputStream(cacheFile).sink().buffer().use { sink -> source.use { sink.writeAll(it) } }
        loadedFile = cacheFile
    }

    loading.postValue(false)
}
