/*
 * Turns a click on a dialog button into a second dialog on the given activity: kind 0 shows the
 * upsell dialog, and any other kind shows the login dialog, each under its own fragment tag.
 */
package app.utils

import androidx.fragment.app.FragmentActivity
import android.content.DialogInterface
import app.dialog.LoginDialog
import app.dialog.UpsellDialog

class DialogClickListener(
    private val activity: FragmentActivity,
    private val kind: Int,
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The local name shadows the clicked dialog parameter, so the dialog that was
                // clicked is not touched here.
                val dialog = UpsellDialog()
                dialog.show(activity.supportFragmentManager, "upsell_dialog")
            }
            else -> {
                val dialog = LoginDialog()
                dialog.show(activity.supportFragmentManager, "LoginDialog")
            }
        }
    }
}
