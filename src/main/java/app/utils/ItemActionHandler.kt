package app.utils

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.di.Injection
import app.log.LoggerFactory
import app.notification.AnalyticManager
import app.wallpaper.WallpaperManager2
import app.wallpaper.grid.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.ui.main.MainActivity

/**
 * What a tap or a long press on a grid item does. A tap on a wallpaper opens the detail screen,
 * or the upsell while it is locked; a tap on the unlock banner opens the upsell. A long press on a
 * wallpaper adds it to the favourites.
 */
class ItemActionHandler(
    private val activity: AppCompatActivity,
    private val wallpaperManager: WallpaperManager2,
    private val analyticManager: AnalyticManager,
) {
    private val logger = LoggerFactory.getLogger("ItemActionHandler")

    /** The main screen hands over its own injected managers. */
    constructor(activity: MainActivity) : this(activity, activity.wallpaperManager, activity.analyticManager)

    fun handleItemMainAction(item: ListItem) {
        when (item) {
            is ListItem.WallpaperCardItem ->
                if (item.isLocked) {
                    ProUiHelper.showUpsellDialog(activity)
                } else {
                    activity.startActivity(WallpaperActivity.IntentFactory.createIntent(activity, item.wallpaper))
                }
            is ListItem.PlaceholderItem -> ProUiHelper.showUpsellDialog(activity)
            else -> Unit
        }
    }

    fun handleItemSecondaryAction(item: ListItem) {
        if (item is ListItem.WallpaperCardItem && !item.isLocked) addToFavorite(item.wallpaper)
    }

    fun addToFavorite(wallpaperInfo: WallpaperInfo) {
        activity.lifecycleScope.launch {
            try {
                wallpaperManager.addFavorite(wallpaperInfo)
                Toast.makeText(activity, R.string.detail_snackbar_add_to_favorite, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                logger.error("add favorite failed", e)
            }
        }
    }

    /** Removes the wallpaper of a card from the viewing history; the history grid follows the table. */
    fun delete(item: ListItem) {
        val info = (item as? ListItem.WallpaperCardItem)?.wallpaper ?: return
        val database = Injection.component(activity).databaseProvider.get()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                database.historyDao().deleteById(info.id)
            } catch (e: Exception) {
                logger.error("delete history failed", e)
            }
        }
    }
}
