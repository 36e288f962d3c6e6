package iap.callbacks

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import net.evreto.cuto.R
import net.evreto.cuto.iap.view.StripeActivity

/**
 * Runs when the payment failed: shows a toast and closes the activity.
 */
class FailedPurchaseCoroutine(private val activity: StripeActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * No analytics event on this path, only an error log, a toast and finish.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val handler = activity.iapResultHandler
        handler.logger.error("Purchase failed")
        Toast.makeText(handler.context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
        // The activity closes only after the toast is queued.
        activity.finish()
    }
}
