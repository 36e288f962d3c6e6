package net.evreto.cuto.ui.tab.more

import android.view.View
import android.widget.ImageView
import app.utils.WallpaperPrefs
import coil.load
import net.evreto.cuto.database.WallpaperInfo

/** Shows the current home-screen wallpaper as the icon of the settings row it is bound to. */
class ItemBinder(private val fragment: MoreFragment) : PreferenceItem.OnBindListener {
    override fun onBind(view: View?) {
        val info = WallpaperPrefs.getMainScreenSetting(fragment.requireContext()).wallpaperSetting.wallpaperInfo
        view?.findViewById<ImageView>(android.R.id.icon)?.load(info?.getUrl(WallpaperInfo.Image.Size.SMALL))
    }
}
