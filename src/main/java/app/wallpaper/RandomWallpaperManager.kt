/*
 * Serves the next wallpaper for the TODAY and RANDOM shortcut types from remote sources. It
 * implements WallpaperManager2, but favorites, sync, import, streaming and change observation all
 * throw UnsupportedOperationException. getNextWallpaper fetches today's wallpaper through
 * apiClient, or a random one through randomSource. Random picks are also written to the history
 * table on a background IO coroutine.
 */
package app.wallpaper

import androidx.lifecycle.LiveData
import app.net.GetTodayWallpaperAction
import app.net.WallpaperApiClient
import app.notification.RandomWallpaperDelegate
import app.utils.ShortcutType
import app.wallpaper.data.HistoryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.database.main.AppDatabase
import java.io.File
import java.io.InputStream

class RandomWallpaperManager(
    val apiClient: WallpaperApiClient,
    val database: AppDatabase,
    val randomSource: RandomWallpaperDelegate,
) : WallpaperManager2 {
    override suspend fun addFavorite(info: WallpaperInfo) {
        throw UnsupportedOperationException()
    }

    override val remoteWallpapers: LiveData<List<WallpaperInfo>>
        get() = throw UnsupportedOperationException()

    override fun startSync() {
        throw UnsupportedOperationException()
    }

    override suspend fun importWallpaper(file: File): WallpaperInfo {
        throw UnsupportedOperationException()
    }

    override fun openWallpaperStream(wallpaperInfo: WallpaperInfo): InputStream {
        throw UnsupportedOperationException()
    }

    override suspend fun deleteFavorite(wallpaperInfo: WallpaperInfo): WallpaperInfo? {
        throw UnsupportedOperationException()
    }

    /**
     * Reports an unbounded count, since wallpapers are fetched rather than stored.
     */
    override suspend fun getWallpaperCount(type: ShortcutType): Int {
        return Int.MAX_VALUE
    }

    override fun observeChanges(): LiveData<Long> {
        throw UnsupportedOperationException()
    }

    override suspend fun getNextWallpaper(type: ShortcutType): WallpaperInfo {
        val next = when (type) {
            ShortcutType.TODAY -> {
                // A null response body maps to null, which turns into the exception at the end of
                // the method.
                apiClient.executeAndGetBody(GetTodayWallpaperAction(apiClient))?.let {
                    WallpaperInfo.fromWallpaper(it)
                }
            }
            ShortcutType.RANDOM -> {

                // The history write runs in a new IO scope that is not tied to the caller. The
                // wallpaper is returned without waiting for it, and a failed insert does not
                // affect the result.
                randomSource.nextRandomWallpaper(null)?.also { wallpaper ->
                    CoroutineScope(Dispatchers.IO).launch {
                        database.historyDao().insert(HistoryEntity(wallpaper, System.currentTimeMillis()))
                        // trim the history to its first 100 entries
                        val all = database.historyDao().getAll()
                        // Entries at positions 100 and beyond, in the order getAll returns them,
                        // are deleted. For example, 103 rows removes the rows at indices 100, 101
                        // and 102.
                        if (all.size > 100) {
                            for (i in 100 until all.size) {
                                database.historyDao().deleteById(all[i].wallpaperInfo.id)
                            }
                        }
                    }
                }
            }
            else -> {
                // Every shortcut type other than TODAY and RANDOM is rejected here.
                throw UnsupportedOperationException()
            }
        }
        if (next == null) {
            // A null API body and a null random pick both end here with the same generic
            // Exception.
            throw Exception("Failed to get wallpaper")
        } else {
            return next
        }
    }

    override val localWallpapers: LiveData<List<WallpaperInfo>>
        get() = throw UnsupportedOperationException()

    override fun stopSync() {
        throw UnsupportedOperationException()
    }

    override suspend fun isInFavorite(info: WallpaperInfo): Boolean {
        throw UnsupportedOperationException()
    }
}
