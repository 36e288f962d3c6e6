/*
 * Puts three wallpaper sources behind one WallpaperManager2 interface and forwards each call to
 * the remote, local or random manager. Calls about a single wallpaper are routed by the concrete
 * WallpaperInfo subtype through selectManager. Count and next-wallpaper requests are routed by
 * ShortcutType. Sync control, change observation and the remote list go to the remote manager,
 * while imports and the local list go to the local manager. Each manager is held as a dagger Lazy,
 * so it is created only when a call first needs it.
 */
package app.wallpaper

import androidx.lifecycle.LiveData
import dagger.Lazy
import app.utils.ShortcutType
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import java.io.File
import java.io.InputStream
import kotlin.random.Random

class CompositeWallpaperManager(
    private val remoteManager: Lazy<RemoteWallpaperManager>,
    private val localManager: Lazy<LocalWallpaperManager>,
    private val randomManager: Lazy<RandomWallpaperManager>,
) : WallpaperManager2 {
    /**
     * These getters resolve the Lazy on every read and return the manager's own LiveData, so
     * observers see that manager's updates directly.
     */
    override val remoteWallpapers: LiveData<List<WallpaperInfo>>
        get() = remoteManager.get().remoteWallpapers
    override val localWallpapers: LiveData<List<WallpaperInfo>>
        get() = localManager.get().localWallpapers
    override fun observeChanges(): LiveData<Long> = remoteManager.get().changeCount

    /**
     * The call goes through selectManager, so a WallpaperInfo that is neither remote nor local
     * throws UnsupportedOperationException here and in the other per-item calls.
     */
    override suspend fun isInFavorite(info: WallpaperInfo): Boolean {
        return selectManager(info).isInFavorite(info)
    }

    override suspend fun deleteFavorite(wallpaperInfo: WallpaperInfo): WallpaperInfo? {
        return selectManager(wallpaperInfo).deleteFavorite(wallpaperInfo)
    }

    override suspend fun addFavorite(info: WallpaperInfo) {
        return selectManager(info).addFavorite(info)
    }

    override suspend fun importWallpaper(file: File): WallpaperInfo {
        return localManager.get().importWallpaper(file)
    }

    override suspend fun getWallpaperCount(type: ShortcutType): Int {
        return when (type) {
            ShortcutType.LOCAL -> localManager.get().getWallpaperCount(type)
            ShortcutType.FAVORITE, ShortcutType.REMOTE -> remoteManager.get().getWallpaperCount(type)
            ShortcutType.RANDOM,
            ShortcutType.TODAY -> randomManager.get().getWallpaperCount(type)
            else -> {
                // For any other shortcut type the count is the sum of both pools, which is the
                // same split that getNextWallpaper's mixed pick relies on.
                localManager.get().getWallpaperCount(type) +
                        remoteManager.get().getWallpaperCount(type)
            }
        }
    }

    override fun startSync() {
        remoteManager.get().startSync()
    }

    override fun stopSync() {
        remoteManager.get().stopSync()
    }

    override suspend fun getNextWallpaper(type: ShortcutType): WallpaperInfo {
        return when (type) {
            ShortcutType.LOCAL -> localManager.get().getNextWallpaper(type)
            ShortcutType.FAVORITE, ShortcutType.REMOTE -> remoteManager.get().getNextWallpaper(type)
            ShortcutType.RANDOM -> randomManager.get().getNextWallpaper(type)
            ShortcutType.TODAY -> randomManager.get().getNextWallpaper(type)
            else -> {
                val localCount = localManager.get().getWallpaperCount(type)
                val remoteCount = remoteManager.get().getWallpaperCount(type)
                if (localCount != 0) { // localCount > 0
                    if (remoteCount != 0) { // remoteCount > 0
                        // Picks a pool weighted by its size: with 3 local and 7 remote wallpapers,
                        // decision falls in 0..9 and values 0–2 (three in ten) choose local.
                        val decision = Random.nextInt(localCount + remoteCount)
                        if (decision < localCount) {
                            localManager.get().getNextWallpaper(type)
                        } else {
                            remoteManager.get().getNextWallpaper(type)
                        }
                    } else { // localCount > 0, remoteCount == 0
                        localManager.get().getNextWallpaper(type)
                    }
                } else {// localCount == 0
                    // Reached whenever the local pool is empty, including when remote also reports
                    // zero, so the remote manager decides the result in that case.
                    remoteManager.get().getNextWallpaper(type)
                }
            }
        }
    }

    override fun openWallpaperStream(wallpaperInfo: WallpaperInfo): InputStream? {
        return selectManager(wallpaperInfo).openWallpaperStream(wallpaperInfo)
    }

    fun selectManager(info: WallpaperInfo): WallpaperManager2 = when (info) {
        is RemoteWallpaperInfo -> remoteManager.get()
        is LocalWallpaperInfo -> localManager.get()
        else -> throw UnsupportedOperationException()
    }
}
