package net.evreto.cuto.iap.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import billing.PurchaseSource
import iap.callbacks.SettingsClickListener
import net.evreto.cuto.R
import utils.savePurchaseSource

class StripePaymentSuccessCoroutine(private val activity: StripeActivity) {

    suspend fun run() {
        val analyticManager = activity.analyticManager
        analyticManager.reportAnalytic("StripeActivity", null, true)
        savePurchaseSource(activity, PurchaseSource.Stripe)

        // query email
        val model = activity.viewModel.value
        val oldState = model.state.value
        // The email is looked up only when the current state is Success; otherwise nothing is
        // written to paidEmail.
        if (oldState is StripeViewModel.PaymentState.Success) {
            // A failed or empty lookup stores an empty string, which overwrites any earlier
            // paidEmail value.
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

        val accountManager = activity.accountManager
        val account = accountManager.fetchAccount()
        // The activity closes only when an account exists; otherwise it stays open behind the
        // dialog.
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
