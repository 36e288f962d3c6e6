/*
 * Checks what CutoApplication has set up once Robolectric creates it for the test. That covers a
 * stored device id, log files named cuto.* under the cache's log folder, and WorkManager
 * configured with the app's worker factory and its two unique works. It also covers an image
 * loader with a memory cache and a disk cache under the cache directory, and the absence of
 * dynamic shortcuts for a fresh user.
 */
package net.evreto.cuto

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.log.LoggerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CutoApplicationTest {
    private val app: CutoApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startStoresADeviceIdLogsUnderCacheAndSetsUpWorkManagerAndTheImageLoader() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // An empty default means the id was never stored, which the next check rejects.
        val deviceId = prefs.getString("deviceId", "")!!
        assertTrue(deviceId.isNotEmpty())

        LoggerFactory.getLogger("CutoApplicationTest").info("a line for the log file")
        // flush pushes the logged line to disk before the log files are read.
        LoggerFactory.getLogger("CutoApplicationTest").flush()
        val logs = File(app.cacheDir, "log").listFiles()!!.filter { it.name.startsWith("cuto.") }
        assertTrue(logs.any { it.readText().contains("a line for the log file") })

        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)
        // The daily task and the progress wallpaper check are scheduled at start, each once.
        val works = listOf("CutoDailyTaskWorker", "CutoProgressWallpaperWorker")
        // Each unique work name must have exactly one WorkInfo; two would mean start enqueued that
        // work twice.
        assertEquals(listOf(1, 1), works.map { WorkManager.getInstance(app).getWorkInfosForUniqueWork(it).get().size })
        val imageLoader = app.newImageLoader()
        assertTrue(imageLoader.memoryCache != null && imageLoader.diskCache!!.directory.toFile().startsWith(app.cacheDir))
        // A signed-out free user with no favourites gets no launcher shortcut.
        Thread.sleep(500)
        assertEquals(0, ShortcutManagerCompat.getDynamicShortcuts(app).size)
    }
}
