/*
 * Binds one wallpaper to a save callback; invoking does nothing when that wallpaper is null.
 */
package app.tags

import net.evreto.cuto.model.Wallpaper

class WallpaperSaveAction(
    private val callback: (Wallpaper) -> Unit,
    private val wallpaper: Wallpaper?,
) : () -> Unit {
    override fun invoke() {
        wallpaper?.let { callback(it) }
    }
}
