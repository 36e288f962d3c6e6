/*
 * Attaches the submit handler to the register dialog's positive button once the alert dialog is
 * shown. It passes along the same input views and RegisterDialog instance that onCreateDialog gave
 * it.
 */
package app.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

class RegisterDialogShowListener(
    private val alertDialog: AlertDialog,
    private val registerDialog: RegisterDialog,
    private val nameInput: TextInputEditText,
    private val confirmInput: TextInputEditText,
    private val errorView: TextView,
    private val emailInput: TextInputEditText
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Replacing the button's own click listener overrides the dialog's default close-on-click,
        // so validation failures leave it open.
        positiveButton.setOnClickListener(
            RegisterSubmitListener(
                registerDialog,
                nameInput,
                confirmInput,
                errorView,
                emailInput
            )
        )
    }
}
