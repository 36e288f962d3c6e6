/*
 * Wraps an inflated dialog_random_wallpaper layout and looks up its preview image and its download
 * and change buttons once, when the binding is built.
 */
package net.evreto.cuto.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import net.evreto.cuto.R

/** View binding of layout/dialog_random_wallpaper.xml, written out as the build runs no binding generator. */
class DialogRandomWallpaperBinding private constructor(val root: LinearLayout) {
    /**
     * Every lookup ends in !!, so a layout lacking one of these ids makes construction throw a
     * NullPointerException.
     */
    val wallpaperPreview: ImageView = root.findViewById(R.id.wallpaper_preview)!!
    val downloadButton: Button = root.findViewById(R.id.download_button)!!
    val changeButton: Button = root.findViewById(R.id.change_button)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogRandomWallpaperBinding(
                inflater.inflate(R.layout.dialog_random_wallpaper, parent, attachToParent) as LinearLayout
            )
    }
}
