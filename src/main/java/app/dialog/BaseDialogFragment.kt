package app.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet dialog fragment that injects its fields before it attaches. */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {
    override fun onAttach(context: Context) {
        app.di.Injection.inject(this)
        super.onAttach(context)
    }
}
