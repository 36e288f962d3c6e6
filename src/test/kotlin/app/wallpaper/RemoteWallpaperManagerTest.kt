package app.wallpaper

import app.data.DataRepository
import app.net.AccountApiClient
import app.net.WallpaperApiClient
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.WallpaperInfo
import okhttp3.OkHttpClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteWallpaperManagerTest : ManagerTestBase() {

    @Test
    fun favoriteAndUnfavoriteAreSyncedToServer() = runBlocking {
        val accountApi = AccountApiClient(OkHttpClient.Builder())
        val accounts = AccountManager(db, accountApi, EventManager(), DataRepository(app))
        accounts.register("fan@example.org", "secret-1")
        val auth = "Bearer ${accounts.accessToken()}"
        val manager = RemoteWallpaperManager(
            app, db, accountApi, accounts, AnalyticManager(app), OkHttpClient.Builder(), DataRepository(app)
        )
        val info = WallpaperInfo.fromWallpaper(
            WallpaperApiClient(app, OkHttpClient.Builder()).api.getTodayWallpaper().body()!!
        )

        // Added before the sync starts: the first pass finds it unsynced and pushes it.
        manager.addFavorite(info)
        assertTrue(manager.isInFavorite(info))
        manager.startSync()
        eventually { !manager.needsSync && runBlocking { accountApi.api.getFavorites(auth).any { it.wallpaper.id == info.id } } }

        manager.deleteFavorite(info)
        assertFalse(manager.isInFavorite(info))
        manager.stopSync()
        eventually { runBlocking { accountApi.api.getFavorites(auth).isEmpty() } }
    }
}
