/*
 * Checks the live wallpaper engine end to end. With the live-wallpaper feature and preference on,
 * the test creates the service and an engine, attaches the engine, and collects the service's
 * EventManager events. It then sets today's wallpaper through the app's set-wallpaper helper. The
 * main looper is idled until a DrawFrame event shows up or 30 seconds pass. Finally the test
 * asserts that the engine saw the change, drew a frame, cached a bitmap and holds the new
 * wallpaper. The backend is a class rule shared by every test in the class.
 */
package net.evreto.cuto.service

import android.app.Application
import android.app.WallpaperManager
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.service.wallpaper.WallpaperService
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.model.WallpaperSetting
import app.notification.EventManager.EventState
import app.utils.ShortcutType
import backend.StandInBackend
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Runs in the app's own CutoApplication, so the service injects itself as the app does it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveWallpaperServiceTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Declares FEATURE_LIVE_WALLPAPER on the shadow package manager and turns on the app's
        // live wallpaper preference; commit() writes synchronously, so the value is in place
        // before the service is built.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.live_wallpaper_key), true).commit()
    }

    @Test
    fun setWallpaperIsLoadedAndDrawnByTheRunningEngine() {
        val service = Robolectric.buildService(LiveWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as LiveWallpaperService.WallpaperEngine
        // Attached before onCreate, so the engine has its connection record when it starts.
        attachAsHomeScreen(engine)
        engine.onCreate(engine.surfaceHolder)
        val events = Collections.synchronizedList(mutableListOf<EventState>())
        // Unconfined starts the collector at once in the caller, so it is collecting before the
        // wallpaper is set below.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { service.eventManager.events.collect { events.add(it) } }

        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // runBlocking on the IO dispatcher, so the lookup does not run on the test's main thread.
        val today = runBlocking(Dispatchers.IO) { service.wallpaperManager.getNextWallpaper(ShortcutType.TODAY) }
        // FLAG_SYSTEM or FLAG_LOCK asks for both home and lock screens in one set call.
        component.setWallpaperHelperProvider.get().set(
            app, WallpaperSetting(today, null), WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK, false
        )

        // Polls for up to 30 seconds: idling runs posted main-thread work, and the sleep gives
        // background work time.
        val end = System.currentTimeMillis() + 30_000
        while (events.none { it is EventState.DrawFrame } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Collector and engine are stopped before the assertions, so a failing assertion leaves
        // nothing running.
        scope.cancel()
        engine.onDestroy()
        // The change event must carry the very wallpaper that was set, not just any change.
        assertTrue(events.any { it is EventState.WallpaperChanged && it.info == today })
        assertTrue(events.any { it is EventState.DrawFrame })
        assertTrue(engine.getCachedBitmap(false) != null)
        assertTrue(engine.currentWallpaper == today)
    }

    /**
     * Stands in for the system's attach, which gives the engine its (here empty, not-preview)
     * connection record.
     */
    private fun attachAsHomeScreen(engine: WallpaperService.Engine) {
        // Reflection reads the Unsafe instance, and allocateInstance creates an
        // IWallpaperEngineWrapper without running its constructor, so all its fields are empty.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            .invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper"))
        // The field is private in Engine, so it is opened and set on this engine directly.
        WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine")
            .apply { isAccessible = true }.set(engine, wrapper)
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
