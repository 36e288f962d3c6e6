package app.wallpaper

import app.wallpaper.data.RemoteFavoriteEntity
import net.evreto.cuto.database.WallpaperInfo

/**
 * First pass of the favourite sync: takes the account's favourites from the server into the
 * local table, keeping local changes that were not pushed yet, and drops synced rows the server
 * no longer has. Afterwards the incremental passes run.
 */
class InitialSyncJob(private val manager: RemoteWallpaperManager) {

    suspend operator fun invoke() {
        val token = manager.accountManager.accessToken() ?: throw Exception("No valid token")
        val dao = manager.database.remoteFavoriteDao()
        val serverFavorites = manager.accountApi.api.getFavorites("Bearer $token")
        val pendingIds = dao.getAllUnsynced().map { it.wallpaperInfo.id }.toSet()
        val serverIds = serverFavorites.map { it.wallpaper.id }.toSet()

        for (item in serverFavorites) {
            if (item.wallpaper.id in pendingIds) continue
            val info = WallpaperInfo.fromWallpaper(item.wallpaper)
            dao.insert(RemoteFavoriteEntity(info, System.currentTimeMillis(), isDeleted = false, isSynced = true))
        }
        for (favorite in dao.getAll()) {
            val id = favorite.wallpaperInfo.id
            if (id !in pendingIds && id !in serverIds) dao.deleteById(id)
        }

        manager.needsSync = pendingIds.isNotEmpty()
        manager.isStarted = true
        manager.changeCount.postValue(System.currentTimeMillis())
    }
}
