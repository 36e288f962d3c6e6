/*
 * Runs the set-wallpaper worker once, not periodically, for a given shortcut source. It checks the
 * result, the notifications posted and the bitmaps that DeviceWallpaperShadow records. Before each
 * test, the default preferences turn change notifications on and live wallpaper off, a fresh
 * AppComponent supplies the worker factory, and the shared bitmap map is cleared. A Today change
 * must succeed, post a notification with a large icon and two actions, save the served wallpaper
 * for the main screen and set a system bitmap. A Favorite change must fail without touching the
 * wallpaper.
 */
package net.evreto.cuto.worker

import android.app.Notification
import android.app.NotificationManager
import android.app.WallpaperManager
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.delegate.DeviceWallpaperShadow
import app.di.AppComponent
import app.utils.ShortcutType
import app.utils.WallpaperPrefs
import app.wallpaper.ManagerTestBase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceWallpaperShadow::class])
class SetWallpaperWorkerTest : ManagerTestBase() {
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        // Change notifications on (under the key the More-settings switch writes); the legacy
        // (non-live) path sets the system wallpaper.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.prefs_key_show_people), true)
            .putBoolean(app.getString(R.string.live_wallpaper_key), false)
            .commit()
        component = AppComponent().apply { applicationModule = ApplicationContextModule(app) }
        // The bitmaps map is shared across tests, so it is emptied before each one.
        DeviceWallpaperShadow.bitmaps.clear()
    }

    private fun runWorker(source: ShortcutType): ListenableWorker.Result {
        // The worker is built by the app's factory with isPeriodical set to false and the source
        // passed by its enum name.
        val worker = TestListenableWorkerBuilder<SetWallpaperWorker>(app)
            .setWorkerFactory(component.workerFactoryProvider.get())
            .setInputData(workDataOf("isPeriodical" to false, "source" to source.name))
            .build()
        // doWork is called directly inside runBlocking, so the Result returned is the worker's
        // own.
        return runBlocking { worker.doWork() }
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Kotlin's toString on a nullable value turns a missing title into the text "null" instead of
     * throwing.
     */
    private fun Notification.title() = extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString()

    private fun titles() = notifications().map { it.title() }

    @Test
    fun changeSetsTodaysWallpaperFromTheBackendAndNotifies() {
        assertEquals(ListenableWorker.Result.success(), runWorker(ShortcutType.TODAY))

        val expected = app.getString(
            R.string.notification_wallpaper_deleted, app.getString(R.string.notification_source_remote)
        )
        // Waits until a notification whose title matches the text built from the two string
        // resources has been posted.
        eventually { expected in titles() }
        // single fails if no notification, or more than one, has that title.
        val posted = notifications().single { it.title() == expected }
        assertNotNull(posted.getLargeIcon())
        assertEquals(2, posted.actions.size)
        // The expected id is asked of the random-wallpaper manager for TODAY on an IO thread and
        // compared with the id saved for the main screen.
        val todayId = runBlocking(Dispatchers.IO) { component.randomWallpaperManagerProvider.get().getNextWallpaper(ShortcutType.TODAY).id }
        assertEquals(todayId, WallpaperPrefs.getMainScreenWallpaperSetting(app).wallpaperInfo!!.id)
        assertNotNull(DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])
    }

    @Test
    fun fewerThanTwoFavoritesFailsWithoutChanging() {
        // Only the ongoing notification may be left, and the empty map shows that no bitmap was
        // set.
        assertEquals(ListenableWorker.Result.failure(), runWorker(ShortcutType.FAVORITE))
        assertEquals(listOf(app.getString(R.string.notification_main_ongoing)), titles())
        assertEquals(emptyMap<Int, Any>(), DeviceWallpaperShadow.bitmaps)
    }
}
