/*
 * Upsell dialog fragment that logs an analytics event when opened, sets ExpandOnShowListener on
 * its dialog, and wires five buttons. Buy and online support go through UpsellButtonListener, the
 * policy link and send-log go through UpsellLinkListener, and restore runs PurchaseCoroutine
 * directly. The nested coroutine classes read iapManager and accountManager from the dialog, so
 * these lateinit fields must be assigned before any of them run. PurchaseCoroutine restores
 * purchases off the main thread, reports the result and then dismisses the dialog, while
 * ShowProgressCoroutine sends a bug report while a progress dialog is shown.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.iap.manager.IapManager
import app.iap.manager.RestorePurchaseContinuation
import app.log.LoggerFactory
import net.evreto.cuto.R
import net.evreto.cuto.databinding.FragmentPopupUpsellBinding
import app.utils.DialogClickListener
import app.utils.DiagnosticUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

class UpsellDialog : BaseDialogFragment() {
    /**
     * Assigned from outside this class; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iapManager: IapManager

    lateinit var accountManager: AccountManager

    lateinit var analyticManager: AnalyticManager

    val logger = LoggerFactory.getLogger("UpsellDialog")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        AnalyticManager.logEvent("open_upsell_dialog")

        // The cast inside ExpandOnShowListener needs this dialog to be a BottomSheetDialog; if
        // dialog is null, no listener is set.
        dialog?.setOnShowListener(ExpandOnShowListener())

        return FragmentPopupUpsellBinding.inflate(
            inflater, container, false
        ).apply {
            // Action 0 selects UpsellButtonListener's purchase branch.
            buyButton.setOnClickListener(UpsellButtonListener(this@UpsellDialog, 0))
            policyButton.setOnClickListener(UpsellLinkListener(this@UpsellDialog, 0))
            restorePurchaseButton.setOnClickListener { v ->
                // The restore closes the dialog itself once it has shown its result.
                lifecycleScope.launch(Dispatchers.Main) {
                    PurchaseCoroutine(this@UpsellDialog).run()
                }
            }
            // Any action other than 0 selects UpsellButtonListener's support branch.
            onlineSupportButton.setOnClickListener(UpsellButtonListener(this@UpsellDialog, 1))
            sendMeLog.setOnClickListener(UpsellLinkListener(this@UpsellDialog, 1))
        }.root
    }

    class IsLoggedInCoroutine(private val dialog: UpsellDialog) {
        suspend fun run(): Boolean {
            // The user counts as logged in when getAccount() returns a non-null account.
            val hasLoggedIn = dialog.accountManager.getAccount() != null
            return hasLoggedIn
        }
    }

    class PurchaseCoroutine(private val dialog: UpsellDialog) {
        suspend fun run() {
            val progressDialog = ProgressDialog()
            progressDialog.show(
                dialog.childFragmentManager, "ProgressDialog"
            )

            // An exception is turned into false, so it shows the not-found toast rather than the
            // failure alert.
            val success = try {
                withContext(Dispatchers.IO) {
                    // The result is read as Boolean?, giving three outcomes: true shows the
                    // success toast, false shows not-found, and null leads to the failure alert
                    // with a report option.
                    RestorePurchaseContinuation(dialog.iapManager).run() as Boolean?
                }
            } catch (e: Exception) {
                false
            }

            // The progress dialog is closed before any result is shown, on both the normal and the
            // exception path.
            progressDialog.dismiss()

            if (success != null) {
                Toast.makeText(
                    dialog.requireContext(),
                    if (success) R.string.purchase_restore_success else R.string.purchase_restore_not_found,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The alert is built on the activity rather than on this dialog, so it can stay up
                // after the dismissal below.
                val activity = dialog.requireActivity()
                AlertDialog.Builder(activity).setTitle(R.string.purchase_restore_fail).setPositiveButton(
                    R.string.report_issue, DialogClickListener(
                        activity, 1
                    )
                ).setNegativeButton(android.R.string.cancel, null).show()
            }

            // Reached in every outcome, after the toast or alert has been shown.
            dialog.dismiss()
        }
    }

    class ShowProgressCoroutine(private val dialog: UpsellDialog) {
        suspend fun run() {
            val progressDialog = ProgressDialog()
            progressDialog.show(
                dialog.childFragmentManager, "ProgressDialog"
            )

            val diagnosticUtil =
                DiagnosticUtil(
                    dialog.requireActivity().application
                )
            // Runs on whatever dispatcher the caller launched with, since there is no context
            // switch here.
            diagnosticUtil.sendBugReport()

            progressDialog.dismiss()
        }
    }
}
