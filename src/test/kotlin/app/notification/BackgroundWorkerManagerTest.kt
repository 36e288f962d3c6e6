/*
 * Checks how BackgroundWorkerManager schedules the automatic wallpaper change with WorkManager.
 * Each test gets a test WorkManager and stores a six-hour interval in the default preferences.
 * periodicWork lists the work under the manager's unique name and leaves out finished work, so
 * cancelled work does not count.
 */
package app.notification

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import worker.WorkerType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundWorkerManagerTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // A synchronous executor runs enqueue and cancel at once, so state read straight
        // afterwards is already up to date.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // The interval setting is stored in hours.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.interval_select_key), "6").commit()
    }

    /**
     * Finished states include cancelled, so after cancelAll this list is empty even though
     * WorkManager still keeps the records.
     */
    private fun periodicWork(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("CutoWallpaperPeridicalWorker").get()
            .filter { !it.state.isFinished }

    @Test
    fun autoChangeIsScheduledAtTheIntervalFromTheSettings() {
        BackgroundWorkerManager(app).schedule(WorkerType.AUTO_CHANGE)

        val work = periodicWork().single()
        assertEquals(TimeUnit.HOURS.toMillis(6), work.periodicityInfo!!.repeatIntervalMillis)
        // The period and the first delay are both 6 hours (21,600,000 ms), so the first change
        // comes one full interval after scheduling.
        assertEquals(TimeUnit.HOURS.toMillis(6), work.initialDelayMillis)
    }

    @Test
    fun foregroundCheckSchedulesTheChangeAgainOnlyWhenItIsGone() {
        val manager = BackgroundWorkerManager(app)
        manager.schedule(WorkerType.AUTO_CHANGE)
        val id = periodicWork().single().id
        ensureAutoChangeWallpaperSetting(app)
        // The same id shows that the check left the existing work in place rather than replacing
        // it.
        assertEquals(id, periodicWork().single().id)

        manager.cancelAll()
        assertEquals(0, periodicWork().size)
        ensureAutoChangeWallpaperSetting(app)
        // With nothing scheduled, the same check enqueues exactly one new periodic work.
        assertEquals(1, periodicWork().size)
    }
}
