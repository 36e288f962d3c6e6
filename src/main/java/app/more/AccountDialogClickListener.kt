/*
 * Handles a dialog button according to the choice fixed at construction. Choice 0 asks the user to
 * confirm and then logs out through the account manager. Any other choice opens the password reset
 * page with a view intent.
 */
package app.more

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di.Injection
import app.dialog.LoginDialog
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.MoreFragment

internal class AccountDialogClickListener(
  private val which: Int,
  private val host: Fragment,
) : DialogInterface.OnClickListener {
  override fun onClick(
    dialog: DialogInterface?,
    ignored: Int,
  ) {
    // 0 asks to confirm the logout; any other value opens the password reset page
    when (which) {
      0 -> {
        // For choice 0 the host must be a MoreFragment; for any other choice it must be a
        // LoginDialog.
        val fragment = host as MoreFragment

        AlertDialog
          .Builder(fragment.requireContext())
          .apply {
            setTitle(R.string.prefs_logout_question)
            setPositiveButton(android.R.string.ok) { _, _ ->
              fragment.lifecycleScope.launch {
                Injection.component(fragment.requireActivity()).accountManagerProvider.get().logout()
              }
            }
            setNegativeButton(android.R.string.cancel, null)
          }.show()
      }
      else -> {
        val dialog = host as LoginDialog
        dialog.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
              "https://app.vendor.example/zh/account/password/reset/",
            ),
          ),
        )
      }
    }
  }
}
