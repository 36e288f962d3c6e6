/*
 * Returns a random wallpaper, taken from the API or from a local table. The API is used when
 * online or for two fixed category ids. Otherwise a random stored row is returned, and the table
 * is refilled at most once a day before that read. Each sync method replaces only the rows
 * carrying its own boolean flag, and reports whether it stored anything. The last-sync time sits
 * in the default shared preferences and advances only when both syncs succeed.
 */
package app.notification

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.data.DataRepository
import app.net.GetCollectionsAction
import app.net.GetHomePageAction
import app.net.WallpaperApiClient
import app.wallpaper.data.LocalRandomEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.database.main.AppDatabase

/**
 * Category ids for which nextRandomWallpaper always calls the API, whatever isOnline returns.
 */
private const val CATEGORY_FEATURE = 52
private const val CATEGORY_OPEN = 54
/**
 * Holds epoch milliseconds; the default of 0 makes the first offline call sync.
 */
private const val SP_LAST_LOCAL_RANDOM_SYNC = "lastLocalRandomSyncTime"

class RandomWallpaperDelegate(
    var context: Application,
    var database: AppDatabase,
    var apiClient: WallpaperApiClient,
    var dataRepository: DataRepository
) {
    /**
     * Returns false and leaves stored rows untouched when the body is null or the collections hold
     * no wallpapers.
     */
    suspend fun syncTagWallpapers(): Boolean {
        val collectionRes = apiClient.executeAndGetBody(GetCollectionsAction(apiClient))

        if (collectionRes == null) {
            return false
        }

        val wallpapers =
            collectionRes.flatMap { collection -> collection.wallpapers.map { WallpaperInfo.fromWallpaper(it) } }

        if (wallpapers.isEmpty()) {
            return false
        }

        // Old rows flagged false are deleted before the new ones are inserted, so they don't pile
        // up; rows flagged true are left alone.
        database.localRandomDao().deleteByWeek(false)
        val entityList = wallpapers.map { LocalRandomEntity(it, false) }
        database.localRandomDao().insertAll(entityList)
        return true
    }

    /**
     * Gathers today's wallpaper, the recent list and the wallpapers of the first seven issues into
     * rows flagged true.
     */
    suspend fun syncRecentWallpapers(): Boolean {
        val latestRes = apiClient.executeAndGetBody(GetHomePageAction(apiClient, null, false))
        val results = latestRes?.results

        if (results == null) {
            return false
        }

        val wallpapers = mutableListOf<RemoteWallpaperInfo>()

        results.today?.let {
            wallpapers.add(WallpaperInfo.fromWallpaper(it))
        }

        results.recent?.let {
            wallpapers.addAll(it.map { WallpaperInfo.fromWallpaper(it) })
        }

        // getOrNull tolerates fewer issues, e.g. with 3 issues, indices 3 to 6 add nothing.
        for (i in 0..6) {
            results.issues.getOrNull(i)?.wallpapers?.forEach {
                wallpapers.add(WallpaperInfo.fromWallpaper(it))
            }
        }

        if (wallpapers.isEmpty()) {
            return false
        }

        database.localRandomDao().deleteByWeek(true)
        val entityList = wallpapers.map { LocalRandomEntity(it, true) }
        database.localRandomDao().insertAll(entityList)

        return true
    }

    suspend fun nextRandomWallpaper(categoryId: Int?): RemoteWallpaperInfo? {
        // A null answer from the API yields null, with no fallback to the local table.
        if (dataRepository.isOnline() || categoryId == CATEGORY_FEATURE || categoryId == CATEGORY_OPEN) {
            return apiClient.getRandomWallpaper(categoryId)?.let { WallpaperInfo.fromWallpaper(it) }
        }

        // Sync if last sync is more than 1 day ago
        coroutineScope {
            val currentTime = System.currentTimeMillis()
            val lastSyncTime =
                context
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .getLong(SP_LAST_LOCAL_RANDOM_SYNC, 0)

            // 24*60*60*1000 = 86,400,000 ms, which fits in Int; a sync 25 hours ago passes this
            // check.
            if (currentTime - lastSyncTime > 24 * 60 * 60 * 1000) {
                // Both syncs start together inside coroutineScope, which waits for both even if &&
                // skips awaiting syncTag.
                val syncRecent = async { syncRecentWallpapers() }
                val syncTag = async { syncTagWallpapers() }

                // On a partial failure the timestamp stays old, so the next offline call syncs
                // again.
                if (syncRecent.await() && syncTag.await()) {
                    context
                        .getSharedPreferences(
                            PreferenceManager.getDefaultSharedPreferencesName(context),
                            Context.MODE_PRIVATE
                        )
                        .edit()
                        .putLong(SP_LAST_LOCAL_RANDOM_SYNC, System.currentTimeMillis())
                        .apply()
                }
            }
        }

        // Reads whatever rows exist, which may be stale if syncing failed; an empty table gives
        // null.
        val entry = database.localRandomDao().getRandom()

        return entry?.wallpaperInfo
    }
}
