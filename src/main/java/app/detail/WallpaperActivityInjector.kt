/*
 * Declares the method that fills the wallpaper detail activity's injected fields.
 */
package app.detail

import net.evreto.cuto.ui.detail.WallpaperActivity

interface WallpaperActivityInjector {
    fun injectWallpaperActivity(activity: WallpaperActivity)
}
