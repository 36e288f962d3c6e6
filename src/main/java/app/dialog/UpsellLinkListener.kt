/*
 * Handles the upsell dialog's link-style buttons. Type 0 opens the privacy policy page through
 * openIntent, and any other type launches PurchaseCoroutine on the dialog's lifecycle scope.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import app.utils.openIntent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.UpsellDialog.PurchaseCoroutine

class UpsellLinkListener(
    private val dialog: UpsellDialog, private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> openIntent(
                dialog.requireActivity(),
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://www.wallpaper-app.example/privacy/android/")
                )
            )

            else -> dialog.lifecycleScope.launch(Dispatchers.Main) {
                PurchaseCoroutine(dialog).run()
            }
        }
    }
}
