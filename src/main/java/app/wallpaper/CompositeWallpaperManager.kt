package app.wallpaper

import S4.a_2
import androidx.lifecycle.w_2
import app.utils.ShortcutType
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import java.io.File
import java.io.InputStream
import kotlin.random.Random

class CompositeWallpaperManager(
    private val remoteManager: a_2<RemoteWallpaperManager>,
    private val localManager: a_2<LocalWallpaperManager>,
    private val randomManager: a_2<RandomWallpaperManager>,
) : WallpaperManager2 {
    override val remoteWallpapers: w_2<List<WallpaperInfo>>
        get() = remoteManager.get().favoritesLiveData
    override val localWallpapers: w_2<List<WallpaperInfo>>
        get() = localManager.get().favoritesFlow
    override val countFlow: w_2<Long>
        get() = remoteManager.get().changeCount

    override suspend fun isDownloaded(info: WallpaperInfo): Boolean {
        return selectManager(info).isDownloaded(info)
    }

    override suspend fun remove(info: WallpaperInfo) {
        return selectManager(info).remove(info)
    }

    override suspend fun updateWallpaper(info: WallpaperInfo): WallpaperInfo {
        return selectManager(info).updateWallpaper(info)
    }

    /**
     * Imported files always become local wallpapers.
     */
    override suspend fun importWallpaper(file: File): WallpaperInfo {
        return localManager.get().importWallpaper(file)
    }

    override suspend fun getCount(type: ShortcutType): Int {
        return when (type) {
            ShortcutType.Local -> localManager.get().getCount(type)
            ShortcutType.Remote -> remoteManager.get().getCount(type)
            ShortcutType.Random,
            ShortcutType.Default -> randomManager.get().getCount(type)
            else -> {
                // Any other shortcut type counts both sources together, matching the mixed pick in
                // pickNext.
                localManager.get().getCount(type) +
                        remoteManager.get().getCount(type)
            }
        }
    }

    /**
     * Only the remote manager is synced; sync leaves the local and random managers untouched.
     */
    override fun sync() {
        remoteManager.get().sync()
    }

    override fun reset() {
        remoteManager.get().reset()
    }

    override suspend fun pickNext(type: ShortcutType): WallpaperInfo {
        return when (type) {
            ShortcutType.Local -> localManager.get().pickNext(type)
            ShortcutType.Remote -> remoteManager.get().pickNext(type)
            ShortcutType.Random -> randomManager.get().next(type)
            ShortcutType.Default -> randomManager.get().next(type)
            else -> {
                val localCount = localManager.get().getCount(type)
                val remoteCount = remoteManager.get().getCount(type)
                if (localCount != 0) { // localCount > 0
                    if (remoteCount != 0) { // remoteCount > 0
                        // Weighted pick in proportion to each source's count: with local 3 and
                        // remote 7, nextInt(10) yields 0..9, so 0..2 (30%) picks local and 3..9
                        // picks remote. Both counts are non-zero here, so the bound passed to
                        // nextInt is never zero.
                        val decision = Random.nextInt(localCount + remoteCount)
                        if (decision < localCount) {
                            localManager.get().pickNext(type)
                        } else {
                            remoteManager.get().pickNext(type)
                        }
                    } else { // localCount > 0, remoteCount == 0
                        localManager.get().pickNext(type)
                    }
                } else {// localCount == 0
                    // Also reached when both counts are zero, so the remote manager handles the
                    // empty case.
                    remoteManager.get().pickNext(type)
                }
            }
        }
    }

    override fun openStream(wallpaperInfo: WallpaperInfo): InputStream {
        return selectManager(wallpaperInfo).openStream(wallpaperInfo)
    }

    /**
     * Only remote and local infos are routed; any other WallpaperInfo subtype throws, which makes
     * isDownloaded, remove, updateWallpaper and openStream throw too.
     */
    fun selectManager(info: WallpaperInfo): WallpaperManager2 = when (info) {
        is RemoteWallpaperInfo -> remoteManager.get()
        is LocalWallpaperInfo -> localManager.get()
        else -> throw UnsupportedOperationException()
    }
}
