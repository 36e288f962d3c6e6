/*
 * Checks RandomWallpaperManager against the backend server. The TODAY pick must match the server's
 * today wallpaper. With no active network, the RANDOM pick must come from the local random store,
 * which holds ids the server serves. A second test preloads a full history and checks that one
 * more pick still leaves the newest hundred entries.
 */
package app.wallpaper

import android.content.Context
import android.net.ConnectivityManager
import app.data.DataRepository
import app.net.WallpaperApiClient
import app.notification.RandomWallpaperDelegate
import app.utils.ShortcutType
import app.wallpaper.data.HistoryEntity
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.RemoteWallpaperInfo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RandomWallpaperManagerTest : ManagerTestBase() {

    /**
     * Returns the client as well, so a test can ask the same backend for the ids it expects.
     */
    private fun manager(): Pair<RandomWallpaperManager, WallpaperApiClient> {
        val client = WallpaperApiClient(app, OkHttpClient.Builder())
        val delegate = RandomWallpaperDelegate(app, db, client, DataRepository(app))
        return RandomWallpaperManager(client, db, delegate) to client
    }

    @Test
    fun todayFromBackendAndRandomFromOfflineStore() = runBlocking {
        val (manager, client) = manager()
        val today = manager.getNextWallpaper(ShortcutType.TODAY)
        assertEquals(client.api.getTodayWallpaper().body()!!.id, today.id)

        // Offline, the random pick comes from the local store, which is synced from the backend
        // first.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, code that asks ConnectivityManager sees the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val random = manager.getNextWallpaper(ShortcutType.RANDOM)
        assertTrue(db.localRandomDao().count() > 0)
        val home = client.getHomePage(null, false)!!.results
        // The served ids come from the home page's today, recent and issue wallpapers plus every
        // collection; the random pick must be one of them.
        val served = (listOfNotNull(home.today) + home.recent.orEmpty()).map { it.id } +
            home.issues.flatMap { it.wallpapers.map { w -> w.id } } +
            client.api.getCollections().body()!!.flatMap { it.wallpapers.map { w -> w.id } }
        assertTrue(random.id in served)
    }

    @Test
    fun historyKeepsNewestHundred() = runBlocking {
        val (manager, _) = manager()
        for (i in 0 until 100) {
            // Inserts ids 5000 to 5099 with timestamps 1000 to 1099, so before the pick 5000 is
            // the oldest entry and 5099 the newest.
            db.historyDao().insert(HistoryEntity(RemoteWallpaperInfo(5000 + i, "l", "m", "s", "u"), 1000L + i))
        }
        val picked = manager.getNextWallpaper(ShortcutType.RANDOM)
        // The history write after the pick is asynchronous, so the test polls. It waits until the
        // table holds exactly 100 rows with the pick first, which also requires getAll to list
        // newest first.
        eventually {
            val all = db.historyDao().getAll()
            all.size == 100 && all.first().wallpaperInfo.id == picked.id
        }
        // The oldest entry was dropped, the newest old one stays.
        val ids = db.historyDao().getAll().map { it.wallpaperInfo.id }
        assertTrue(5000 !in ids && 5099 in ids)
    }
}
