/*
 * Derives a lazy-list key from a wallpaper's hash code, with one shared instance.
 */
package app.tags

import net.evreto.cuto.model.Wallpaper

class WallpaperKeyFunction : (Wallpaper) -> Int {
    override fun invoke(w: Wallpaper): Int = w.hashCode()

    companion object {
        val instance: WallpaperKeyFunction = WallpaperKeyFunction()
    }
}
