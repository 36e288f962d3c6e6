/*
 * Launches the shortcut activity with various intents and checks which wallpaper changes it queues
 * with WorkManager. queuedChanges maps each work request with the worker tag to the source string
 * in its stored input. sourcesQueuedBy diffs that map before and after a block. Only requests made
 * by the block count, since WorkManager's state carries over from test to test. The backend class
 * rule is shared across the class.
 */
package net.evreto.cuto.ui

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.delegate.DeviceWallpaperShadow
import androidx.work.impl.WorkManagerImpl
import app.utils.ShortcutType
import backend.StandInBackend
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs in the app's own CutoApplication, so the activity is injected as the app does it. The
 * queued change may run; the device wallpaper is the test stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWallpaperShadow::class])
class ShortcutActivityTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Only onCreate is driven; the first test expects the activity to be finishing by then.
     */
    private fun launch(intent: Intent): ShortcutActivity =
        Robolectric.buildActivity(ShortcutActivity::class.java, intent).create().get()

    /** The source handed to each queued wallpaper change, by work id. */
    private fun queuedChanges(): Map<UUID, String?> {
        val workManager = WorkManagerImpl.getInstance(app)
        // Room reads off the main thread.
        return runBlocking(Dispatchers.IO) {
            workManager.getWorkInfosByTag("CutoWallpaperWorker").get().associate {
                // !! fails if a listed work id has no stored spec; getString gives null when the
                // input has no source key.
                it.id to workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input.getString("source")
            }
        }
    }

    /** The sources of the changes that [block] queues (WorkManager outlives each test's app). */
    private fun sourcesQueuedBy(block: () -> Unit): List<String?> {
        val before = queuedChanges().keys
        block()
        // Map minus keys drops the earlier ids: before {a} and after {a, b} leaves only b's
        // source.
        return (queuedChanges() - before).values.toList()
    }

    @Test
    fun shortcutQueuesOneChangeFromItsSourceAndClearsTheRetryNotification() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Posts notification id 2 on information_channel so the test can see the shortcut clear
        // it.
        notifications.notify(
            2,
            NotificationCompat.Builder(app, "information_channel").setSmallIcon(R.drawable.ic_notification_24).build(),
        )

        lateinit var activity: ShortcutActivity
        val sources = sourcesQueuedBy {
            activity = launch(ShortcutActivity.IntentFactory.createIntent(app, ShortcutType.FAVORITE, true))
        }

        assertTrue(activity.isFinishing)
        assertNull(shadowOf(notifications).getNotification(2))
        // Exactly one request must be queued, with the FAVORITE enum name as its source.
        assertEquals(listOf(ShortcutType.FAVORITE.name), sources)
    }

    @Test
    fun unknownActionChangesToARandomWallpaper() {
        // An action the activity does not know falls back to RANDOM.
        val sources = sourcesQueuedBy { launch(Intent(app, ShortcutActivity::class.java).setAction("UNKNOWN")) }
        assertEquals(listOf(ShortcutType.RANDOM.name), sources)
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
