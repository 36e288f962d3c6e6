package app.model

import android.graphics.Rect
import net.evreto.cuto.database.WallpaperInfo

/** The wallpaper saved for one screen and the part of it that is shown (null: centre crop). */
data class WallpaperSetting(
    val wallpaperInfo: WallpaperInfo?,
    val visibleRect: Rect?,
)
