/*
 * A DialogFragment that shows the dialog_progress layout on a transparent window. Touches outside
 * it do not cancel it, but any other cancel is passed on to cancelListener. dismissSafely lets
 * callers close it whatever state the fragment is in.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.evreto.cuto.R

class ProgressDialog : DialogFragment() {
    interface CancelCallback {
        fun cancel()
    }

    var cancelListener: CancelCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_progress, container, false)
        // The dialog already exists at this point, because DialogFragment creates it before it
        // inflates the view.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(false) }
    }

    fun dismissSafely() {
        // Any IllegalStateException thrown while dismissing is swallowed.
        try {
            this.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {}
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelListener?.cancel()
    }
}
