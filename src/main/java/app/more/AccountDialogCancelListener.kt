package app.more

import android.content.DialogInterface

/** Cancels the account dialog whose button was pressed. */
internal class AccountDialogCancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.cancel()
  }
}
