package iap.callbacks

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import net.evreto.cuto.R
import net.evreto.cuto.iap.view.StripeActivity

/**
 * Runs when the payment was cancelled: reports it, shows a toast and closes the activity.
 */
class CancelledPurchaseCoroutine(private val activity: StripeActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Unlike the failure path, a cancel is also sent to analytics before the warning is logged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.stripeConfig.trackPurchase("StripeActivity", "UserCancelled", false)
        val handler = activity.iapResultHandler
        handler.logger.warn("Purchase cancelled")
        Toast.makeText(handler.context, R.string.purchase_cancelled, Toast.LENGTH_LONG).show()
        // The activity closes only after the toast is queued.
        activity.finish()
    }
}
