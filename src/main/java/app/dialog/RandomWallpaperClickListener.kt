package app.dialog

import android.view.View
import net.evreto.cuto.database.WallpaperInfo

/** A tap on the random wallpaper opens it in the detail screen and closes the dialog. */
class RandomWallpaperClickListener(
    private val dialog: RandomWallpaperDialog,
    private val wallpaperInfo: WallpaperInfo,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.wallpaperInfo = wallpaperInfo
        dialog.openDetail()
        dialog.dismissAllowingStateLoss()
    }
}
