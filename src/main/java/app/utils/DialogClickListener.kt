package app.utils

import G1.W_2
import android.content.DialogInterface
import app.dialog.LoginDialog
import app.dialog.UpsellDialog

/**
 * kind 0 opens the upsell dialog. Any other value opens the login dialog. which is ignored.
 */
class DialogClickListener(
    private val activity: W_2,
    private val kind: Int,
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val dialog = UpsellDialog()
                dialog.f0(activity.y(), "upsell_dialog")
            }
            else -> {
                val dialog = LoginDialog()
                dialog.f0(activity.y(), "LoginDialog")
            }
        }
    }
}
