/*
 * Shows an AlertDialog that takes an email and password and logs in through AccountManager. The
 * email field is filled in later, from inside lifecycleScope, using the current account and
 * falling back to a saved paid email. The OK button gets its handler only once the dialog is
 * shown. That handler runs the login in lifecycleScope behind a ProgressDialog. Success dismisses
 * this dialog, while a failure writes the exception message into the error text and leaves the
 * dialog open.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.more.AccountDialogCancelListener
import app.more.AccountDialogClickListener
import app.notification.AccountManager
import app.utils.WallpaperPrefs
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.evreto.cuto.R

@AndroidEntryPoint
class LoginDialog : BaseDialog() {
    @Inject lateinit var accountManager: AccountManager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stays null when the fragment has no activity, which makes the return line throw.
        var dialog: AlertDialog? = null

        activity?.let {
            val dialogBuilder = AlertDialog.Builder(it)

            val dialogView =
                requireActivity().layoutInflater.inflate(R.layout.dialog_login, null)
            val usernameEditText: TextInputEditText =
                dialogView.findViewById(R.id.username_edit_text)!!
            val passwordEditText: TextInputEditText =
                dialogView.findViewById(R.id.password_edit_text)!!
            val errorTextView: TextView = dialogView.findViewById(R.id.error_text_view)!!
            lifecycleScope.launch {
                // The paid email from WallpaperPrefs is used only when getAccount returns null or
                // an account whose email is null.
                val prefilledEmail =
                    accountManager.getAccount()?.email
                        ?: WallpaperPrefs.getPaidEmail(requireContext())
                usernameEditText.setText(prefilledEmail)
            }
            dialogBuilder
                .setTitle(R.string.settings_login)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, AccountDialogCancelListener())
                .setNeutralButton(R.string.settings_open_store, AccountDialogClickListener(1, this))
            val loginDialog = dialogBuilder.create()

            // The positive button gets its own click handling so a failed login keeps the dialog open
            loginDialog.setOnShowListener {
                loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    lifecycleScope.launch {
                        val progressDialog = ProgressDialog()
                        progressDialog.show(parentFragmentManager, "ProgressDialog")
                        val email = usernameEditText.text.toString()
                        val password = passwordEditText.text.toString()
                        try {
                            accountManager.login(email, password)
                            dismiss()
                        } catch (ex: Exception) {
                            errorTextView.text = ex.message
                        } finally {
                            // Because this is in finally, the progress dialog is closed after
                            // success, after failure, and when the coroutine is cancelled.
                            progressDialog.dismissSafely()
                        }
                    }
                }
            }
            dialog = loginDialog
        }

        // Throws only when activity was null while the dialog was being built.
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }
}
