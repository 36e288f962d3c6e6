package app.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment

/** A dialog fragment that injects its fields before it attaches. */
abstract class BaseDialog : DialogFragment() {
    override fun onAttach(context: Context) {
        app.di.Injection.inject(this)
        super.onAttach(context)
    }
}
