package app.more

import net.evreto.cuto.R
import net.evreto.cuto.iap.view.StripeActivity
import net.evreto.cuto.ui.ShortcutActivity
import net.evreto.cuto.ui.tab.more.AppTestBase
import net.evreto.cuto.ui.tab.more.PreferenceSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreSettingsFragmentTest : AppTestBase() {

    @Test
    fun aProSwitchSendsAFreeUserToCheckoutAndTheShortcutRowChangesNow() {
        val more = openSubSetting(MoreSettingsFragment::class.java)
        val people = more.findPreference<PreferenceSwitch>(app.getString(R.string.prefs_key_show_people))!!
        assertFalse(people.callChangeListener(true))
        val activity = shadowOf(more.requireActivity())
        assertEquals(StripeActivity::class.java.name, activity.nextStartedActivityForResult.intent.component!!.className)

        more.onPreferenceTreeClick(more.findPreference(app.getString(R.string.prefs_key_launched_by_ghostrun))!!)
        assertEquals(ShortcutActivity::class.java.name, activity.nextStartedActivity.component!!.className)
    }
}
