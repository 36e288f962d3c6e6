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
import net.evreto.cuto.model.Wallpaper
import java.io.File
import java.io.InputStream

/**
 * Serves wallpapers from the network and a random source, not a local store; only getCount and
 * next work, and every other member throws UnsupportedOperationException.
 */
class RandomWallpaperManager(
    val repository: WallpaperApiClient,
    val database: AppDatabase,
    val randomSource: RandomWallpaperDelegate,
) : WallpaperManager2 {
    override suspend fun insert(info: WallpaperInfo): WallpaperInfo {
        throw UnsupportedOperationException()
    }

    override fun observeAll(): LiveData<List<WallpaperInfo>> {
        throw UnsupportedOperationException()
    }

    override fun refresh() {
        throw UnsupportedOperationException()
    }

    override suspend fun importFile(file: File): WallpaperInfo {
        throw UnsupportedOperationException()
    }

    override fun openStream(wallpaperInfo: WallpaperInfo): InputStream {
        throw UnsupportedOperationException()
    }

    override suspend fun delete(info: WallpaperInfo): Boolean {
        throw UnsupportedOperationException()
    }

    override suspend fun getCount(mode: ShortcutType): Int {
        // These sources have no fixed size, so the count is reported as unbounded.
        return Int.MAX_VALUE
    }

    override fun observeCount(): LiveData<Long> {
        throw UnsupportedOperationException()
    }

    override suspend fun next(mode: ShortcutType): WallpaperInfo {
        val next = when (mode) {
            ShortcutType.TYPE_TODAY -> {
                (repository.executeAndGetBody(GetTodayWallpaperAction(repository)) as Wallpaper?)?.let {
                    WallpaperInfo.fromWallpaper(it)
                }
            }
            ShortcutType.TYPE_RANDOM_LIFETIME -> {

                randomSource.nextRandomWallpaper(null)?.also { wallpaper ->
                    CoroutineScope(Dispatchers.IO).launch {
                        database.historyDao().insert(HistoryEntity(wallpaper, System.currentTimeMillis()))
                        // trim the history to its first 100 entries
                        val all = database.historyDao().getAll()
                        if (all.size > 100) {
                            // With 103 rows, indices 100 to 102 are deleted, leaving 100.
                            for (i in 100 until all.size) {
                                database.historyDao().deleteById(all[i].wallpaperInfo.id)
                            }
                        }
                    }
                }
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
        if (next == null) {
            throw Exception("Failed to get wallpaper")
        } else {
            return next
        }
    }

    override fun observeHistory(): LiveData<List<WallpaperInfo>> {
        throw UnsupportedOperationException()
    }

    override fun clearHistory() {
        throw UnsupportedOperationException()
    }

    override suspend fun update(info: WallpaperInfo) {
        throw UnsupportedOperationException()
    }
}
