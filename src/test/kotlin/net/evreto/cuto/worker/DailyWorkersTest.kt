/*
 * Runs the two daily workers through TestListenableWorkerBuilder with the worker factory of a
 * hand-built AppComponent, so their dependencies and database come from the app's own graph. The
 * daily task runs twice. Before privacy consent it must leave history and cache untouched; after
 * consent it prunes old history and stale cache files. The progress-wallpaper worker must set a
 * system wallpaper on its first run and nothing on a second run straight after.
 */
package net.evreto.cuto.worker

import android.app.Application
import android.app.WallpaperManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import app.ProgressWallpaperViewModel
import app.delegate.DeviceWallpaperShadow
import app.di.AppComponent
import app.manager.PrivacyManager
import app.wallpaper.data.HistoryEntity
import dagger.hilt.android.internal.modules.ApplicationContextModule
import helper.PreferenceUtils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.RemoteWallpaperInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The two once-a-day workers, built by the app's worker factory as WorkManager builds them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class DailyWorkersTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The application module is set by hand before any provider is used; the database and both
     * workers all come from this one component.
     */
    private val component = AppComponent().apply { applicationModule = ApplicationContextModule(app) }

    /**
     * startWork returns a future, and get blocks until the worker finishes, so run hands back the
     * final Result.
     */
    private inline fun <reified W : ListenableWorker> run(): Result = runBlocking {
        TestListenableWorkerBuilder<W>(app).setWorkerFactory(component.workerFactoryProvider.get()).build().startWork().get()
    }

    @Test
    fun dailyTaskNeedsConsentThenDropsHistoryOlderThan13DaysAndStaleCacheFiles() {
        val history = component.databaseProvider.get().historyDao()
        val now = System.currentTimeMillis()
        fun ids() = runBlocking(Dispatchers.IO) { history.getAll().map { it.wallpaperInfo.id } }
        runBlocking(Dispatchers.IO) {
            // Entry 1 is 14 days old and entry 2 is 12 days old, one on each side of the 13-day
            // limit named in the test.
            history.insert(HistoryEntity(RemoteWallpaperInfo(1, "l", "m", "s", "u"), now - TimeUnit.DAYS.toMillis(14)))
            history.insert(HistoryEntity(RemoteWallpaperInfo(2, "l", "m", "s", "u"), now - TimeUnit.DAYS.toMillis(12)))
        }
        // A file named detail-1 in the cache directory, last modified two days ago, is the stale
        // file the task should delete.
        val stale = File(app.cacheDir, "detail-1").apply { writeText("x"); setLastModified(now - TimeUnit.DAYS.toMillis(2)) }

        // Without consent the run still succeeds but changes nothing: both entries remain, listed
        // as 2 then 1, and so does the file.
        assertEquals(Result.success(), run<DailyTaskWorker>())
        assertEquals(listOf(2, 1), ids())
        assertTrue(stale.exists())

        // Consent is stored under privacy_accepted in PrivacyManager's preferences with commit, so
        // the next run sees it.
        PrivacyManager(app).preferences.edit().putBoolean("privacy_accepted", true).commit()
        assertEquals(Result.success(), run<DailyTaskWorker>())
        // With consent, the 14-day-old entry 1 goes, the 12-day-old entry 2 stays, and the cache
        // file is deleted.
        assertEquals(listOf(2), ids())
        assertFalse(stale.exists())
    }

    @Test
    fun progressWallpaperIsDrawnAndSetOncePerDayWhenEnabled() {
        // Saving the view model's default options turns the progress wallpaper on. Clearing the
        // shared shadow map drops any bitmaps recorded earlier.
        PreferenceUtils.setProgressWallpaper(app, ProgressWallpaperViewModel(app).options.value)
        DeviceWallpaperShadow.bitmaps.clear()

        assertEquals(Result.success(), run<ProgressWallpaperWorker>())
        // DeviceWallpaperShadow records set bitmaps by wallpaper flag, and the first run must set
        // the system one.
        assertNotNull(DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])

        DeviceWallpaperShadow.bitmaps.clear()
        assertEquals(Result.success(), run<ProgressWallpaperWorker>())
        // A second run right after the first must set nothing.
        assertTrue(DeviceWallpaperShadow.bitmaps.isEmpty())
    }
}
