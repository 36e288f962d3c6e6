/*
 * Reports a failed or cancelled RevenueCat purchase: it logs through the delegate, records an
 * unsuccessful purchase with the analytics manager, then shows a long toast using the delegate's
 * result handler context. The cancelled flag decides which label and message are used.
 */
package app.iap.manager

import android.widget.Toast
import net.evreto.cuto.R
import com.revenuecat.purchases.PurchasesError

class PurchaseErrorHandler(
    private val delegate: RevenueCatIapDelegate
) : (PurchasesError, Boolean) -> Unit {

    override fun invoke(error: PurchasesError, userCancelled: Boolean) {
        // A cancellation is tracked under the fixed label UserCancelled rather than the error
        // text.
        if (userCancelled) {
            delegate.logger.debug("User cancelled purchase")
            delegate.analyticManager.trackPurchase(
                "RevenueCatIapDelegate",
                "UserCancelled",
                isSuccess = false
            )
            val handler = delegate.resultHandler
            handler.logger.info("Purchase cancelled")
            Toast.makeText(
                handler.context,
                R.string.purchase_cancelled,
                Toast.LENGTH_LONG
            ).show()
        } else {
            delegate.logger.debug("Purchase failed. Error: ${error.message}")
            // Here the error message itself becomes the analytics label.
            delegate.analyticManager.trackPurchase(
                "RevenueCatIapDelegate",
                error.message,
                isSuccess = false
            )
            val handler = delegate.resultHandler
            handler.logger.debug("Purchase failed")
            Toast.makeText(
                handler.context,
                R.string.purchase_failed,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
