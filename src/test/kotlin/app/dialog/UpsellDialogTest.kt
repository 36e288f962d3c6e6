/*
 * Drives the upsell sheet that the account screen opens for a signed-out user and checks its
 * actions: buying, restoring a purchase, and the privacy and support links. Each test first calls
 * openUpsell, which clicks the upsell preference, lets pending work run through settle and finds
 * the dialog by its fragment tag. The tests then click buttons on the dialog's view and read three
 * things: the latest toast, the premium flag from the activity's injected data repository, and the
 * activities started on the application.
 */
package app.dialog

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.preference.Preference
import app.di.Injection
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpsellDialogTest : AppTestBase() {

    /** The upsell sheet as the account screen opens it for a signed-out user. */
    private fun openUpsell(): UpsellDialog {
        val fragment = openSubSetting(AccountFragment::class.java)
        fragment.onPreferenceTreeClick(fragment.findPreference<Preference>(fragment.getString(R.string.preferences_upsell_key))!!)
        settle()
        // The tag must match the one the account screen shows the sheet under; if no fragment has
        // it, the cast throws instead of returning a dialog.
        return fragment.parentFragmentManager.findFragmentByTag("upsell_dialog") as UpsellDialog
    }

    @Test
    fun buyingThroughTheUnpaidBillingLeavesTheUserFree() {
        val upsell = openUpsell()
        // The repository comes from the activity's own component, so the flag read below comes
        // from the object graph the app uses.
        val dataRepository = Injection.component(upsell.requireActivity()).dataRepositoryProvider.get()

        upsell.requireView().findViewById<Button>(R.id.buy_button)!!.performClick()
        settle()

        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(dataRepository.isPremium())
    }

    @Test
    fun restoreForAnUnpaidAccountFindsNothing() {
        val upsell = openUpsell()
        val component = Injection.component(upsell.requireActivity())
        // An account that has never paid is registered first, so restore runs for a known but
        // unpaid user.
        runBlocking { component.accountManagerProvider.get().register("free@example.org", "secret-1") }

        upsell.requireView().findViewById<Button>(R.id.restore_purchase_button)!!.performClick()
        // The restore result arrives later, so the test polls until some toast exists before
        // comparing its text.
        eventually { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(app.getString(R.string.purchase_restore_not_found), ShadowToast.getTextOfLatestToast())
        assertFalse(component.dataRepositoryProvider.get().isPremium())
    }

    @Test
    fun privacyOpensThePolicyAndOnlineSupportMailsTheLogs() {
        val upsell = openUpsell()
        upsell.requireView().findViewById<View>(R.id.policy_button)!!.performClick()
        // nextStartedActivity removes the intent from the application's queue, so each started
        // activity can be read only once.
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("/privacy/android/", policy.data!!.path)

        upsell.requireView().findViewById<View>(R.id.online_support_button)!!.performClick()
        var mail: Intent? = null
        // Mailing the logs starts its activity later, so the intent is kept in mail at the moment
        // it appears; a second read of nextStartedActivity would no longer return it.
        eventually { shadowOf(app).nextStartedActivity?.also { mail = it } != null }
        assertEquals(Intent.ACTION_SEND, mail!!.action)
    }
}
