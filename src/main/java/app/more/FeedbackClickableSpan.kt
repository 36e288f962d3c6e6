/*
 * Makes a text span that, when tapped, shows a progress dialog, sends a bug report through
 * DiagnosticUtil and then dismisses the dialog, all in a coroutine bound to the fragment's view
 * lifecycle.
 */
package app.more

import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.ProgressDialog
import app.utils.DiagnosticUtil
import kotlinx.coroutines.launch
import net.evreto.cuto.ui.tab.more.AccountFragment

internal class FeedbackClickableSpan(
  val fragment: AccountFragment,
) : ClickableSpan() {
  override fun onClick(widget: View) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
      val progressDialog = ProgressDialog()
      progressDialog.show(fragment.childFragmentManager, "ProgressDialog")
      DiagnosticUtil(fragment.requireActivity().application).sendBugReport()
      progressDialog.dismissSafely()
    }
  }
}
