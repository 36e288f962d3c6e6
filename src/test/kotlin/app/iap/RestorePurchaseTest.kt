/*
 * Checks that restoring purchases for a registered account that never paid returns false and
 * leaves the repository's premium flag off.
 */
package app.iap

import android.app.Application
import app.iap.manager.RestorePurchaseContinuation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RestorePurchaseTest : IapTestBase() {

    @Test
    fun unpaidSignedInUserRestoresNothing() = runBlocking {
        accountManager.register("payer@example.org", "secret-1")
        // Google Play finds nothing, so the answer is the backend's Stripe status: not pro.
        assertEquals(false, RestorePurchaseContinuation(iapManager).run())
        // Idling lets any state change the restore posted to the main looper land before the flag
        // is read.
        idleMain()
        assertFalse(dataRepository.isPremium())
    }
}
