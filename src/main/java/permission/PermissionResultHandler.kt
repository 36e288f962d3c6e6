package permission

import androidx.activity.result.ActivityResultCallback
import net.evreto.cuto.iap.view.StripeActivity

/**
 * Runs what waited for a permission once it is granted. Kind 12: the Stripe screen's QR code
 * download into Downloads.
 */
class PermissionResultHandler(private val kind: Int, private val target: Any) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted && kind == 12) (target as StripeActivity).downloadQrCode()
    }
}
