package app.wallpaper

import android.app.Application
import android.graphics.BitmapFactory
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.utils.ShortcutType
import app.wallpaper.data.AccountEntity
import backend.StandInBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import retrofit2.HttpException
import testsupport.eventually
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs in the app's own CutoApplication: the process lifecycle, attached by the manifest's startup
 * provider (which the host makes before the first activity, as a device does), starts the
 * favourite sync when a screen comes to the foreground.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteWallpaperManagerTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun favoriteAndUnfavoriteAreSyncedToServer() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.evreto.cuto.androidx-startup")
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val accounts = component.accountManagerProvider.get()
        val info = runBlocking(Dispatchers.IO) {
            accounts.register("fan@example.org", "secret-1")
            component.wallpaperManagerProvider.get().getNextWallpaper(ShortcutType.TODAY)
        }
        val auth = "Bearer ${runBlocking { accounts.accessToken() }}"
        fun onServer() = runBlocking { component.accountApiClientProvider.get().api.getFavorites(auth).map { it.wallpaper.id } }

        // Signed in, the user favourites today's wallpaper on the detail screen, then takes it back.
        val activity = Robolectric.buildActivity(
            WallpaperActivity::class.java, WallpaperActivity.IntentFactory.createIntent(app, info)
        ).setup().get()
        eventually { activity.viewModel.loading.value == false }
        shadowOf(activity).clickMenuItem(R.id.favorite)
        // The pass that pushed it ends by clearing the pending flag: the removal comes after that.
        val remote = component.remoteWallpaperManagerProvider.get()
        eventually { onServer() == listOf(info.id) && !remote.needsSync }

        shadowOf(activity).clickMenuItem(R.id.favorite)
        eventually { onServer().isEmpty() }
    }

    @Test
    fun refusedFirstSyncIsReportedInsteadOfCrashing() {
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // Signed in with a session the server does not know: its favourites answer 401.
        runBlocking(Dispatchers.IO) {
            component.databaseProvider.get().accountDao()
                .insert(AccountEntity("gone@example.org", "unknown-token", System.currentTimeMillis() + 3_600_000, ""))
        }
        val uncaught = AtomicReference<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The refused request's error, should it reach the thread's uncaught handler (the crash).
        Thread.setDefaultUncaughtExceptionHandler { t, e -> if (e is HttpException) uncaught.set(e) else previous?.uncaughtException(t, e) }
        try {
            val remote = component.remoteWallpaperManagerProvider.get()
            remote.startSync()
            eventually { uncaught.get() != null || remote.changeCount.value == -1L }
            assertNull(uncaught.get())
            assertEquals(-1L, remote.changeCount.value)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun firstOpensFromTwoThreadsSetUpOneCache() {
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // The cache is set up from the cache folder. The first look at it waits for a second
        // thread (up to 1 s), so two first opens overlap; each set-up records its thread.
        val arrived = CountDownLatch(2)
        val setUpBy = ConcurrentHashMap.newKeySet<Thread>()
        val application = object : Application() {
            override fun getCacheDir(): File {
                setUpBy.add(Thread.currentThread())
                if (arrived.count > 0) {
                    arrived.countDown()
                    arrived.await(1, TimeUnit.SECONDS)
                }
                return app.cacheDir
            }
        }
        val remote = RemoteWallpaperManager(
            application, component.databaseProvider.get(), component.accountApiClientProvider.get(),
            component.accountManagerProvider.get(), component.analyticManagerProvider.get(), OkHttpClient.Builder(),
            component.dataRepositoryProvider.get(),
        )
        val images = System.getProperty("cuto.api.baseUrl")!!.replace("api/v2/", "images/")

        val opened = runBlocking(Dispatchers.IO) {
            listOf(101, 102).map { id ->
                async { remote.openWallpaperStream(RemoteWallpaperInfo(id, "", "", "", "$images$id.png"))!!.use { it.readBytes() } }
            }.awaitAll()
        }

        opened.forEach { assertEquals(64, BitmapFactory.decodeByteArray(it, 0, it.size).width) }
        assertEquals(1, setUpBy.size)
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
