/*
 * Routes a dialog button click to an action chosen by an integer kind, casting the untyped target
 * to the type that case expects. Kind 0 opens account settings from the payment screen and then
 * closes it. Kind 1 closes the image setting screen, and kind 2 starts an account sync. Kind 3
 * opens notification settings, and any other value launches a purchase and dismisses the teaching
 * dialog. The caller must pair kind and target, since a mismatch fails the cast only when clicked.
 */
package iap.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import app.dialog.MakePurchaseCoroutine2
import app.dialog.PurchaseTeachingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.more.MoreSettingsFragment
import net.evreto.cuto.iap.view.StripeActivity
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity
import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.SubSettingActivity

class SettingsClickListener(
    private val kind: Int,
    private val target: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as StripeActivity
                activity.startActivity(SubSettingActivity.IntentFactory.createIntent(activity, AccountFragment::class.java))
                activity.finish()
            }
            1 -> (target as ImageSettingActivity).finish()
            2 -> {
                val fragment = target as AccountFragment
                // The fragment's lifecycleScope cancels this sync when the fragment's lifecycle is
                // destroyed.
                fragment.lifecycleScope.launch { fragment.accountSync() }
            }
            3 -> {
                val fragment = target as MoreSettingsFragment
                try {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to the app details screen when notification settings can't be opened
                    val context = fragment.requireContext()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + context.packageName)
                    // resolveActivity is null when nothing handles the intent, so startActivity is
                    // skipped rather than throwing.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
            }
            else -> {
                val teachingDialog = target as PurchaseTeachingDialog
                // Launching on the activity's scope keeps the purchase coroutine from being tied
                // to the dialog, which is dismissed right after.
                teachingDialog.requireActivity().lifecycleScope.launch(Dispatchers.Main) {
                    MakePurchaseCoroutine2(teachingDialog).run()
                }
                teachingDialog.dismiss()
            }
        }
    }
}
