package app.utils

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.UpsellDialog
import app.notification.AnalyticManager
import app.wallpaper.WallpaperManager2
import app.wallpaper.grid.ListItem
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity

/**
 * What a tap or a long press on a grid item does: a tap opens the wallpaper (a locked one offers
 * the upgrade instead), a long press adds it to the favorites.
 */
class ItemActionHandler(
    private val activity: AppCompatActivity,
    private val wallpaperManager: WallpaperManager2,
    analyticManager: AnalyticManager,
) {
    fun handleItemMainAction(item: ListItem) {
        if (item !is ListItem.WallpaperCardItem) return
        if (item.isLocked) {
            UpsellDialog().show(activity.supportFragmentManager, "UpsellDialog")
        } else {
            activity.startActivity(WallpaperActivity.IntentFactory.createIntent(activity, item.wallpaper))
        }
    }

    fun handleItemSecondaryAction(item: ListItem) {
        if (item is ListItem.WallpaperCardItem && !item.isLocked) addToFavorite(item.wallpaper)
    }

    fun addToFavorite(wallpaperInfo: WallpaperInfo) {
        activity.lifecycleScope.launch {
            val added = runCatching { wallpaperManager.addFavorite(wallpaperInfo) }.isSuccess
            AnalyticManager.logEvent("add_favorite")
            val message = if (added) R.string.detail_snackbar_add_to_favorite else R.string.error_add_to_favorite
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
