/*
 * Builds a sign-up or account-update alert dialog chosen by mode, prefills its email field and
 * sends name and email to the account manager. mode is read only in onCreateDialog, so it must be
 * set before the dialog is created. The positive button gets no handler from the builder. A show
 * listener later attaches the handler that runs submitRegistration. Submission checks the fields,
 * shows a progress dialog, registers off the main thread and dismisses itself only on success.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import net.evreto.cuto.R
import app.config.RegisterMode
import app.notification.AccountManager
import app.utils.WallpaperPrefs
import com.google.android.material.textfield.TextInputEditText
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterDialog : BaseDialog() {

    @Inject
    lateinit var accountManager: AccountManager

    /** Sign-up opens it to create an account; Update edits the signed-in one. */
    var mode = RegisterMode.Register

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity there is nothing to inflate or build with, so creation fails
        // with IllegalStateException.
        return activity?.let { context ->
            val isUpdate = mode == RegisterMode.Update
            val layout = if (isUpdate) R.layout.dialog_register_register else R.layout.dialog_register
            val view = requireActivity().layoutInflater.inflate(layout, null)

            val emailInput = view.findViewById<TextInputEditText>(R.id.emailInput)!!
            val nameInput = view.findViewById<TextInputEditText>(R.id.nameInput)!!
            val confirmInput = view.findViewById<TextInputEditText>(R.id.confirmInput)!!
            val errorView = view.findViewById<TextView>(R.id.errorTextView)!!

            // The account lookup suspends, so the email field is filled once the lookup returns.
            lifecycleScope.launch {
                prefillEmail(emailInput)
            }

            val title = if (isUpdate) R.string.title_update else R.string.title_register
            val positiveText = if (isUpdate) R.string.title_update else R.string.button_register

            // Builder buttons close the dialog after a click, so the positive handler is attached
            // later and a failed check keeps the dialog open.
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }

            val dialog = builder.create()

            // getButton returns the positive button only after the dialog is shown, so wiring
            // waits for onShow.
            dialog.setOnShowListener(
                RegisterDialogShowListener(
                    dialog,          // AlertDialog
                    this,            // RegisterDialog
                    nameInput,
                    confirmInput,
                    errorView,
                    emailInput
                )
            )

            dialog
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    // Coroutine-basierter Prefill
    private suspend fun prefillEmail(emailInput: TextInputEditText) {
        val account = accountManager.getAccount()
        // With no account, or an account without an email, the stored paid email is used.
        emailInput.setText(
            account?.email ?: WallpaperPrefs.getPaidEmail(requireContext())
        )
    }

    // Coroutine-basierte Registrierung

    suspend fun submitRegistration(
        nameInput: TextInputEditText,
        confirmInput: TextInputEditText,
        errorView: TextView,
        emailInput: TextInputEditText
    ) {
        val name = nameInput.text.toString()
        val confirm = confirmInput.text.toString()

        // On a mismatch nothing is sent and no progress dialog appears.
        if (name != confirm) {
            errorView.text = getString(R.string.dialog_error_msg)
            return
        }

        val dialog = ProgressDialog()
        dialog.show(parentFragmentManager, "ProgressDialog")

        try {
            val email = emailInput.text.toString()

            withContext(Dispatchers.IO) {
                accountManager.register(email, name)
            }
            // Reached only if register returned without throwing.
            dismiss()

        } catch (e: Exception) {
            // On failure the exception's message goes to errorView and the register dialog stays
            // open.
            errorView.text = e.message
        } finally {
            // sicherer Dismiss
            dialog.dismissSafely()
        }
    }
}
