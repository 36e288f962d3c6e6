/*
 * Checks the more-settings screen for a free user and then for a premium one. A Pro-only switch
 * refuses the change for a free user and starts checkout. After an entitlement grant and a
 * purchase refresh, the same switch turns on and enables the wallpaper change setting. The
 * shortcut row opens ShortcutActivity.
 */
package app.more

import app.di.Injection
import app.utils.WallpaperPrefs
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.iap.view.StripeActivity
import net.evreto.cuto.ui.ShortcutActivity
import net.evreto.cuto.ui.tab.more.AppTestBase
import net.evreto.cuto.ui.tab.more.PreferenceSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        // A false return means the preference rejected the new value, so the switch stays off
        // while checkout is opened.
        assertFalse(people.callChangeListener(true))
        val activity = shadowOf(more.requireActivity())
        // Checkout is started for a result, so the intent is taken from the for-result queue
        // rather than from nextStartedActivity.
        assertEquals(StripeActivity::class.java.name, activity.nextStartedActivityForResult.intent.component!!.className)

        // With Pro, the switch turns on the change notification that the wallpaper change reads.
        Purchases.grantEntitlementForTest("cutopro")
        // The refresh runs on the IO dispatcher, and settle lets the screen pick up the new
        // premium state before the switch is clicked.
        runBlocking(Dispatchers.IO) { Injection.component(more.requireActivity()).billingManagerProvider.get().refreshPurchases(false) }
        settle()
        people.performClick()
        assertTrue(WallpaperPrefs.isWallpaperChangeEnabled(app))

        more.onPreferenceTreeClick(more.findPreference(app.getString(R.string.prefs_key_launched_by_ghostrun))!!)
        assertEquals(ShortcutActivity::class.java.name, activity.nextStartedActivity.component!!.className)
    }
}
