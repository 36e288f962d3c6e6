/*
 * Takes over the positive button once the alert dialog is shown, so that a tap starts a login
 * submit through InputSubmitListener rather than the button's default handling.
 */
package app.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

class InputDialogShowListener(
    private val dialog: AlertDialog,
    private val owner: LoginDialog,
    private val username: TextInputEditText,
    private val password: TextInputEditText,
    private val errorText: TextView,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // getButton gives a button only after the dialog is shown, which is why this wiring
        // happens in onShow.
        dialog.getButton(
            AlertDialog.BUTTON_POSITIVE
        ).setOnClickListener(
            InputSubmitListener(
                owner,
                username,
                password,
                errorText
            )
        )
    }
}
