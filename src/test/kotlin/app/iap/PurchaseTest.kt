/*
 * Checks IapManager's purchase and refresh paths. A purchase started from a bare activity must end
 * in the failure toast with the user still free. Refreshing purchases must give premium only after
 * an entitlement has been granted.
 */
package app.iap

import android.app.Application
import android.app.Activity
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.revenuecat.purchases.Purchases

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PurchaseTest : IapTestBase() {

    @Test
    fun purchaseThroughTheStandInFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        iapManager.purchase(activity)
        // The failure toast is posted to the main looper, so the looper is idled before the toast
        // text is read.
        idleMain()
        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(dataRepository.isPremium())
    }

    @Test
    fun grantedEntitlementMakesThePurchaseStatePremium() = runBlocking {
        iapManager.refreshPurchases(false)
        idleMain()
        // This first refresh shows that the user starts free, so the later true can only come from
        // the granted entitlement.
        assertFalse(dataRepository.isPremium())
        Purchases.grantEntitlementForTest("cutopro")
        iapManager.refreshPurchases(false)
        idleMain()
        assertTrue(dataRepository.isPremium())
    }
}
