/*
 * Opens the about screen and checks three behaviours. The version row shows the version name, and
 * its title turns into styled text once the update check finds a newer release. The privacy row
 * opens a view intent on the policy path.
 */
package app.more

import android.content.Intent
import android.text.Spanned
import androidx.preference.Preference
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAppFragmentTest : AppTestBase() {

    @Test
    fun showsTheVersionMarksANewerReleaseAndOpensThePrivacyPolicy() {
        val about = openSubSetting(AboutAppFragment::class.java)
        val version = about.findPreference<Preference>(app.getString(R.string.prefs_key_about_version))!!
        assertEquals("2.6.15", version.summary)
        // The backend stand-in names a newer release: the version row gets its badge.
        eventually { version.title is Spanned }

        about.onPreferenceTreeClick(about.findPreference(app.getString(R.string.prefs_key_privacy_policy))!!)
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        // Only the path is compared, so the check does not depend on the base URL of the policy
        // link.
        assertEquals("/privacy/android/", policy.data!!.path)
    }
}
