/*
 * Dialog button listener that, whichever button is pressed, calls updateLiveWallpaper on the
 * fragment with the flag given at construction.
 */
package app.more

import android.content.DialogInterface
import net.evreto.cuto.ui.tab.more.MoreFragment

internal class MoreToggleClickListener(
  val fragment: MoreFragment,
  private val enabled: Boolean,
) : DialogInterface.OnClickListener {
  override fun onClick(
    dialog: DialogInterface,
    which: Int,
  ) {
    fragment.updateLiveWallpaper(enabled)
  }
}
