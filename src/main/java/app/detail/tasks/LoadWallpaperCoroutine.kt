package app.detail.tasks

import D.e_2
import java.io.File
import java.io.FileOutputStream

import net.evreto.cuto.database.WallpaperInfo

internal suspend fun WallpaperViewModel.load(wallpaperInfo: WallpaperInfo) {
    streamLoading.i(favoriteManager.isFavorite(wallpaperInfo))

    // With no stream, loadedFile keeps its old value, but loading is still cleared.
    wallpaperManager.openStream(wallpaperInfo)?.let { stream ->
        val source = e_2.k0(stream)
        // Equal infos share one cache file, which is overwritten; createNewFile does nothing if it
        // exists.
        val cacheFile = File(application.cacheDir, "detail-${wallpaperInfo.hashCode()}").apply {
            createNewFile()
        }
        e_2.B(e_2.g0(FileOutputStream(cacheFile))).use { it.d(source) }
        loadedFile = cacheFile
    }

    loading.i(false)
}
