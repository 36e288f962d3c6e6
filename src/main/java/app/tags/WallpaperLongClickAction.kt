/*
 * Callback object that hands its bound wallpaper to an action handler.
 */
package app.tags

import net.evreto.cuto.model.Wallpaper

class WallpaperLongClickAction(private val wallpaperAction: (Wallpaper) -> Unit, private val wallpaper: Wallpaper) :
    () -> Unit {
    override fun invoke() = wallpaperAction(wallpaper)
}
