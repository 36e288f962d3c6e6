/*
 * Runs the in-app update screen against the test backend. A launch with no extras closes the
 * screen, and an unknown version ends in a download-failed toast. The newest release is
 * downloaded, checked through a file inside the package and handed to the package installer. The
 * version name and code travel as string extras, and newestReleaseIntent fills them from the
 * backend's latest release. downloadedUpdate waits for the view model's Ready state, whose file is
 * the downloaded package. The two save tests route the next MediaStore insert to a chosen stream
 * through nextDownloadsEntry.
 */
package net.evreto.cuto.iau

import android.content.Intent
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import update.InAppUpdateManager
import androidx.lifecycle.ViewModelProvider
import java.util.zip.ZipFile
import org.robolectric.shadows.ShadowToast
import android.content.ContentUris
import android.os.Looper
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotSame
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppUpdateActivityTest : AppTestBase() {

    @Test
    fun withoutAReleaseTheScreenClosesInsteadOfCrashing() {
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        // The intent carries no version extras, so the activity is already finishing after setup.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPackageTheBackendDoesNotServeEndsInDownloadFailed() {
        // The backend serves no package for 9.9.9, code 999, so the download fails.
        val intent = Intent(app, InAppUpdateActivity::class.java)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME", "9.9.9")
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE", "999")
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java, intent).setup().get()

        // The test waits for any toast first and then checks its text, so a different toast fails
        // and shows what was shown instead.
        eventually { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theNewestReleaseIsDownloadedAndHandedToThePackageInstaller() {
        // Precondition: the backend must report a release newer than the app, or the test would
        // not exercise a real update.
        assertTrue(runBlocking { InAppUpdateManager(app).isUpdateAvailable() })
        val intent = newestReleaseIntent()
        val installer = app.packageManager.packageInstaller
        // Counted before launch, so sessions left over from earlier work do not count as the new
        // one.
        val sessions = installer.allSessions.size
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java, intent).setup().get()

        eventually { installer.allSessions.size > sessions }
        // The package file the installer was handed (the view model's, as the activity reads it).
        val apk = (ViewModelProvider(activity)[UpdateViewModel::class.java].state.value as UpdateViewModel.UiState.Ready).file
        // Reads release.txt from the downloaded zip; the backend's newest package must carry 2.7.0
        // there.
        ZipFile(apk).use { assertEquals("2.7.0", String(it.getInputStream(it.getEntry("release.txt")).readBytes())) }
    }

    /** The update screen's intent for the backend's newest release. */
    private fun newestReleaseIntent(): Intent {
        // !! fails the test at once if the backend reports no latest release.
        val release = runBlocking { InAppUpdateManager(app).latestRelease() }!!
        return Intent(app, InAppUpdateActivity::class.java)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME", release.versionName)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE", release.versionCode.toString())
    }

    /** Opens the update screen for the backend's newest release and waits until its package is downloaded. */
    private fun downloadedUpdate(): UpdateViewModel {
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java, newestReleaseIntent()).setup().get()
        // ViewModelProvider on the same activity returns the view model instance the activity
        // uses, so its state is the screen's own.
        val viewModel = ViewModelProvider(activity)[UpdateViewModel::class.java]
        eventually { viewModel.state.value is UpdateViewModel.UiState.Ready }
        return viewModel
    }

    /** Hands [stream] out as the Downloads entry that the next MediaStore insert makes. */
    private fun nextDownloadsEntry(stream: OutputStream) {
        val resolver = shadowOf(app.contentResolver)
        // With the next insert id set to 0, the first insert yields id 1, which is the Downloads
        // Uri the stream is registered under.
        resolver.setNextDatabaseIdForInserts(0)
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), stream)
    }

    @Test
    fun savingTheUpdateToDownloadsCopiesItOffTheMainThread() {
        val viewModel = downloadedUpdate()
        val apk = (viewModel.state.value as UpdateViewModel.UiState.Ready).file
        val copy = ByteArrayOutputStream()
        val writer = AtomicReference<Thread>()
        val closed = AtomicBoolean()
        nextDownloadsEntry(object : OutputStream() {
            // Single bytes go through the array write, so every write records its thread and lands
            // in copy.
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) {
                writer.set(Thread.currentThread())
                copy.write(b, off, len)
            }
            // close() marks the end of the copy; the test waits on it before comparing bytes.
            override fun close() = closed.set(true)
        })

        viewModel.saveToDownloadFolder()

        eventually { closed.get() }
        // The writing thread must not be the main looper's thread.
        assertNotSame(Looper.getMainLooper().thread, writer.get())
        // The saved bytes must equal the downloaded package byte for byte.
        assertArrayEquals(apk.readBytes(), copy.toByteArray())
    }

    @Test
    fun aSaveToDownloadsThatFailsIsLoggedInsteadOfCrashingTheApp() {
        val viewModel = downloadedUpdate()
        nextDownloadsEntry(ByteArrayOutputStream())
        // A CopyOnWriteArrayList is used because records may be published from a worker thread
        // while the test polls.
        val warnings = CopyOnWriteArrayList<LogRecord>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { if (record.level == Level.WARNING) warnings.add(record) }
            override fun flush() {}
            override fun close() {}
        }
        // Logger.getLogger returns the JVM-wide logger for this name, so the handler sees records
        // sent to UpdateViewModel.
        val log = Logger.getLogger("UpdateViewModel")
        log.addHandler(handler)
        try {
            // The downloaded package is gone (the cache was cleared) when the user saves it.
            (viewModel.state.value as UpdateViewModel.UiState.Ready).file.delete()
            viewModel.saveToDownloadFolder()

            eventually { warnings.isNotEmpty() }
            // single() also fails if more than one warning was logged.
            assertTrue(warnings.single().thrown is FileNotFoundException)
        } finally {
            // Removed in finally because the logger outlives this test and would otherwise keep
            // collecting warnings in later tests.
            log.removeHandler(handler)
        }
    }
}
