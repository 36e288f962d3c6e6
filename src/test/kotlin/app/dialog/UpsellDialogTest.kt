package app.dialog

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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpsellDialogTest : AppTestBase() {

    /** The upsell sheet as the account screen opens it for a signed-out user. */
    private fun openUpsell(): UpsellDialog {
        val fragment = openSubSetting(AccountFragment::class.java)
        fragment.onPreferenceTreeClick(fragment.findPreference<Preference>(fragment.getString(R.string.preferences_upsell_key))!!)
        settle()
        return fragment.parentFragmentManager.findFragmentByTag("upsell_dialog") as UpsellDialog
    }

    @Test
    fun buyingThroughTheUnpaidBillingLeavesTheUserFree() {
        val upsell = openUpsell()
        val dataRepository = Injection.component(upsell.requireActivity()).imageCacheProvider.get()

        upsell.requireView().findViewById<Button>(R.id.buy_button)!!.performClick()
        settle()

        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(dataRepository.isPremium())
    }

    @Test
    fun restoreForAnUnpaidAccountFindsNothing() {
        val upsell = openUpsell()
        val component = Injection.component(upsell.requireActivity())
        runBlocking { component.repositoryProvider.get().register("free@example.org", "secret-1") }

        upsell.requireView().findViewById<Button>(R.id.restore_purchase_button)!!.performClick()
        eventually { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(app.getString(R.string.purchase_restore_not_found), ShadowToast.getTextOfLatestToast())
        assertFalse(component.imageCacheProvider.get().isPremium())
    }
}
