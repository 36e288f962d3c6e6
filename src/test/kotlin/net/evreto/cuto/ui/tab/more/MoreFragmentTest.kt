/*
 * Tests MoreFragment's settings through AppTestBase: the auto-change switch, the interval limit
 * for a free user, and the bug report mail. Each result is read where other code reads it. Stored
 * settings come from WallpaperPrefs, scheduling from WorkManager's unique work, and the report
 * from the intent the fragment starts.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Intent
import android.net.Uri
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.dialog.UpsellDialog
import app.utils.WallpaperPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest : AppTestBase() {

    /**
     * Reads the WorkInfos of the unique periodic work by name; get() blocks, so it runs on
     * Dispatchers.IO inside runBlocking.
     */
    private fun periodicChange(): List<WorkInfo> = runBlocking(Dispatchers.IO) {
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("CutoWallpaperPeridicalWorker").get()
    }

    @Test
    fun autoChangeSwitchWritesTheSettingTheWorkerReadsAndSchedulesIt() {
        val fragment = openSubSetting(MoreFragment::class.java)
        val switch = fragment.findPreference<PreferenceSwitch>(app.getString(R.string.pref_key_auto_change_enable))!!

        switch.performClick()
        // Scheduled means at least one entry is not finished.
        eventually { periodicChange().any { !it.state.isFinished } }
        assertTrue(WallpaperPrefs.isAutoChangeEnabled(app))
        assertTrue(fragment.intervalPreference!!.isEnabled)

        switch.performClick()
        // Cancelled means every entry is finished; all is also true for an empty list.
        eventually { periodicChange().all { it.state.isFinished } }
        assertFalse(WallpaperPrefs.isAutoChangeEnabled(app))
    }

    @Test
    fun freeUserKeepsAFreeIntervalAndIsOfferedPremium() {
        val fragment = openSubSetting(MoreFragment::class.java)
        val interval = fragment.findPreference<ListPreference>(app.getString(R.string.pref_key_auto_change_interval))!!

        // callChangeListener returns whether the new value is accepted; "6" is accepted and read
        // back as 6 hours.
        assertTrue(interval.callChangeListener("6"))
        assertEquals(6, WallpaperPrefs.getIntervalHours(app))

        // "3" is refused for a free user. After settle, the stored interval is still 6 and the
        // upsell dialog is shown under the tag "upsell_dialog".
        assertFalse(interval.callChangeListener("3"))
        settle()
        assertEquals(6, WallpaperPrefs.getIntervalHours(app))
        assertTrue(fragment.requireActivity().supportFragmentManager.findFragmentByTag("upsell_dialog") is UpsellDialog)
    }

    @Test
    fun bugReportMailsTheZippedLogsThroughTheFileProvider() {
        // A log file is written under cacheDir/log before the fragment opens, so the report has
        // one to zip.
        File(app.cacheDir, "log").apply { mkdirs() }.resolve("cuto.0.0.log").writeText("a log line")
        val fragment = openSubSetting(MoreFragment::class.java)
        fragment.onPreferenceTreeClick(fragment.findPreference<Preference>(app.getString(R.string.pref_key_send_report))!!)

        var mail: Intent? = null
        // The mail intent is taken from the application's shadow and polled until one has been
        // started.
        eventually { shadowOf(app).nextStartedActivity?.also { mail = it } != null }
        assertEquals(Intent.ACTION_SEND, mail!!.action)
        @Suppress("DEPRECATION")
        val zip = mail!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The zip is read back through the content resolver from the EXTRA_STREAM URI, as a
        // receiving app would open it. Entry names are collected until nextEntry returns null.
        val names = ZipInputStream(app.contentResolver.openInputStream(zip)).use { input ->
            generateSequence { input.nextEntry?.name }.toList()
        }
        assertTrue("cuto.0.0.log" in names)
    }
}
