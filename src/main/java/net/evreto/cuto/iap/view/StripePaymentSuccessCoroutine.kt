/*
 * Runs once a Stripe payment succeeds, as a suspend function whose scope argument goes unused. It
 * records the purchase through stripeConfig and saves Stripe as the purchase source. If the view
 * model still holds a Success state, it looks up the email for that payment id and stores it under
 * "paidEmail" in the default shared preferences. It then closes the activity when stripeSession
 * has an account, or else shows a dialog whose confirm button uses SettingsClickListener.
 */
package net.evreto.cuto.iap.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.preference.PreferenceManager
import app.utils.WallpaperPrefs
import app.wallpaper.data.PurchaseSource
import iap.callbacks.SettingsClickListener
import net.evreto.cuto.R
import kotlinx.coroutines.CoroutineScope

class StripePaymentSuccessCoroutine(private val activity: StripeActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val analyticManager = activity.stripeConfig
        analyticManager.trackPurchase("StripeActivity", null, true)
        WallpaperPrefs.savePurchaseSource(activity, PurchaseSource.Stripe)

        // query email
        val model = activity.viewModel
        val oldState = model.state.value
        if (oldState is StripeViewModel.PaymentState.Success) {
            // A failed or empty lookup stores an empty string, which overwrites any earlier value.
            val email = model.queryEmail(oldState.payment.id) ?: ""
            val sharedPref = activity.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(activity),
                Context.MODE_PRIVATE
            )
            with(sharedPref.edit()) {
                this.putString("paidEmail", email)
                apply()
            }
        }

        val accountManager = activity.stripeSession
        val account = accountManager.getAccount()
        if (account != null) {
            activity.finish()
        } else {
            AlertDialog.Builder(activity)
                .setMessage(activity.getText(R.string.paid_stripe_no_account))
                .setTitle(R.string.paid_stripe_no_account_title)
                .setPositiveButton(R.string.confirm, SettingsClickListener(0, activity))
                .show()
        }
    }
}
