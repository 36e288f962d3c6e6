/*
 * Callback object that hands its bound wallpaper to a click handler.
 */
package app.tags

import net.evreto.cuto.model.Wallpaper

class WallpaperClickAction(private val onClick: (Wallpaper) -> Unit, private val wallpaper: Wallpaper) : () -> Unit {
    override fun invoke() = onClick(wallpaper)
}
