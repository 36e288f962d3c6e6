/*
 * When the given dialog is shown, its default_activity_button gets a transparent background; if
 * the dialog has no such view, nothing happens.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import net.evreto.cuto.R

class DialogShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {

        dialog.findViewById<View?>(R.id.default_activity_button)?.let {
            it.setBackgroundResource(android.R.color.transparent)
        }
    }
}
