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

@RunWith(RobolectricTestRunner::class)
class InAppUpdateActivityTest : AppTestBase() {

    @Test
    fun withoutAReleaseTheScreenClosesInsteadOfCrashing() {
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPackageTheBackendDoesNotServeEndsInDownloadFailed() {
        val intent = Intent(app, InAppUpdateActivity::class.java)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME", "9.9.9")
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE", "999")
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java, intent).setup().get()

        eventually { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theNewestReleaseIsDownloadedAndHandedToThePackageInstaller() {
        val release = runBlocking { InAppUpdateManager(app).latestRelease() }!!
        assertTrue(runBlocking { InAppUpdateManager(app).isUpdateAvailable() })
        val intent = Intent(app, InAppUpdateActivity::class.java)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME", release.versionName)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE", release.versionCode.toString())
        val installer = app.packageManager.packageInstaller
        val sessions = installer.allSessions.size
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java, intent).setup().get()

        eventually { installer.allSessions.size > sessions }
        // The package file the installer was handed (the view model's, as the activity reads it).
        val apk = (ViewModelProvider(activity)[UpdateViewModel::class.java].state.value as UpdateViewModel.UiState.Ready).file
        ZipFile(apk).use { assertEquals("2.7.0", String(it.getInputStream(it.getEntry("release.txt")).readBytes())) }
    }
}
