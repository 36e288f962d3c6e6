/*
 * Loads the next RANDOM-shortcut wallpaper into the dialog's image view, stores it on the dialog,
 * and sets a click listener on the image that uses that wallpaper. Any failure is logged and shown
 * as a long toast.
 */
package app.dialog

import android.widget.Toast
import app.utils.ShortcutType
import coil.load
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo

class RandomWallpaperCoroutine(
    private val dialog: RandomWallpaperDialog
) {

    suspend fun run(){

        try {
            val wallpaperInfo = dialog.wallpaperManager.getNextWallpaper(ShortcutType.RANDOM)

            // If getNextWallpaper fails, the dialog's previous wallpaperInfo and click listener
            // stay as they were.
            dialog.wallpaperInfo = wallpaperInfo
            dialog.imageView.setOnClickListener(
                RandomWallpaperClickListener(dialog, wallpaperInfo)
            )

            val url = wallpaperInfo.getUrl(WallpaperInfo.Image.Size.LARGE)

            dialog.imageView.load(url)
        } catch (e: java.lang.Exception) {
            dialog.logger.error("Failed to get random wallpaper", e)

            Toast.makeText(
                dialog.context,
                R.string.random_wallpaper_failed_to_get,
                Toast.LENGTH_LONG
            ).show()

        }
    }
}
