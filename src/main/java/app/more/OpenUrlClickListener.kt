/*
 * Dialog button listener that ignores which button was pressed and opens its fixed URL with the
 * fragment's context.
 */
package app.more

import android.content.DialogInterface
import app.utils.openUrl
import net.evreto.cuto.ui.tab.more.MoreFragment

internal class OpenUrlClickListener(
  private val fragment: MoreFragment,
  private val url: String,
) : DialogInterface.OnClickListener {
  override fun onClick(
    dialog: DialogInterface,
    ignored: Int,
  ) {
    openUrl(fragment.requireContext(), url)
  }
}
