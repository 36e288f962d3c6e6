/*
 * Handles clicks on the upsell dialog's buy button (action 0) and support button (any other
 * action), choosing a path by build flavor. For the IAP flavor, buy starts a purchase and closes
 * the dialog, and support sends a bug report while a progress dialog is shown. In other flavors,
 * buy first requires a signed-in account, and support opens OnlineSupportActivity.
 */
package app.dialog

import android.content.Intent
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.lifecycleScope
import flavor.Flavors
import net.evreto.cuto.iap.view.OnlineSupportActivity
import app.dialog.UpsellDialog.IsLoggedInCoroutine
import app.dialog.UpsellDialog.ShowProgressCoroutine

class UpsellButtonListener(private val dialog: UpsellDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val flavor = Flavors.IAP
                if (flavor != Flavors.IAP) {
                    // runBlocking holds the main thread until the account check returns; if there
                    // is no account, the teaching dialog is shown and the purchase is not started.
                    if (!runBlocking { IsLoggedInCoroutine(dialog).run() }) {
                        PurchaseTeachingDialog().show(
                            dialog.parentFragmentManager, "PurchaseTeachingDialog"
                        )
                        return
                    }
                }
                dialog.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    MakePurchaseCoroutine(dialog).run()
                }
                // The dialog closes right after the purchase is queued, without waiting for its
                // outcome.
                dialog.dismiss()
            }

            else -> {
                val flavor = Flavors.IAP
                if (flavor != Flavors.IAP) {
                    dialog.startActivity(
                        Intent(
                            dialog.context, OnlineSupportActivity::class.java
                        )
                    )
                    dialog.dismiss()
                } else {
                    // In this branch the dialog stays open while ShowProgressCoroutine shows its
                    // progress dialog and sends the report.
                    dialog.viewLifecycleOwner.lifecycleScope.launch {
                        ShowProgressCoroutine(dialog).run()
                    }
                }
            }
        }
    }
}
