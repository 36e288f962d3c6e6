/*
 * Content-type function that returns null for every wallpaper, shared through a companion
 * instance.
 */
package app.tags

import net.evreto.cuto.model.Wallpaper

class WallpaperContentTypeFunction : (Wallpaper) -> Any? {
    override fun invoke(wallpaper: Wallpaper): Any? = null

    companion object {
        val instance = WallpaperContentTypeFunction()
    }
}
