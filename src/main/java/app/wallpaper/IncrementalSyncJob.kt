/*
 * Pushes locally pending favorite additions and deletions to the account server, but only when the
 * manager has started and is flagged as needing sync. invoke reads the unsynced rows, splits them
 * by their deletion flag and sends both lists concurrently with a bearer token, then updates the
 * local DAO. Afterwards it records a success analytics event, clears needsSync and posts the
 * current time to changeCount. Early returns skip all of that.
 */
package app.wallpaper

import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.evreto.cuto.network.FavoriteIdList

class IncrementalSyncJob(private val manager: RemoteWallpaperManager) {

    suspend operator fun invoke() {

        // When the manager has not started, this returns without touching needsSync, analytics or
        // changeCount.
        if (!manager.isStarted) {
            return
        }

        // When no sync is needed, control falls through to the success block below, so the
        // analytics event and the changeCount post still happen.
        if (!manager.needsSync) {
            manager.logger.debug("No need to run incremental sync")
        } else {
            manager.logger.debug("Start incremental sync")
            val token = manager.accountManager.accessToken()
            // A missing token reports a failure and returns with needsSync still set, so a later
            // run tries again.
            if (token == null) {
                manager.reportSyncFailure("No valid token")
                return
            }

            manager.logger.info("Incremental sync started")
            val unsynced = manager.database.remoteFavoriteDao().getAllUnsynced()
            if (unsynced.isNotEmpty()) {
                val add = mutableListOf<Int>()
                val remove = mutableListOf<Int>()
                // For example, rows for id 5 (deleted) and id 7 (not deleted) give remove=[5] and
                // add=[7].
                for (item in unsynced) {
                    if (item.isDeleted) {
                        remove.add(item.wallpaperInfo.id)
                    } else {
                        add.add(item.wallpaperInfo.id)
                    }
                }
                val authorization = "Bearer $token"
                // removals and additions are sent concurrently
                coroutineScope {
                    val removeJob = async {
                        if (remove.isNotEmpty()) {
                            manager.logger.info("sync deleted item to server")
                            manager.accountApi.api.removeFavorites(authorization, FavoriteIdList(remove))
                            // Local rows change only after the server call returns. If that call
                            // throws, the rows stay unsynced, coroutineScope cancels the sibling
                            // job and rethrows, and the success block is skipped.
                            manager.database.remoteFavoriteDao().deleteByIds(remove)
                        }
                    }
                    val addJob = async {
                        if (add.isNotEmpty()) {
                            manager.logger.info("sync added item to server")
                            manager.accountApi.api.addFavorites(authorization, FavoriteIdList(add))
                            manager.database.remoteFavoriteDao().markSynced(add)
                        }
                    }

                    removeJob.await()
                    addJob.await()
                }
            }
        }

        manager.logger.debug("Favorite sync succeeded")
        val properties = HashMap<String, String>()
        properties["isSuccess"] = true.toString()
        Analytics.trackEvent("favorite_sync", properties)
        // Reached only after both server calls, or when no sync was needed.
        manager.needsSync = false
        manager.changeCount.postValue(
            System.currentTimeMillis(),
        )
    }
}
