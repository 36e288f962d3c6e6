/*
 * Handles a favorite tap on the wallpaper screen. Local wallpapers are blocked when isPremium() is
 * false. Otherwise the view model adds or removes the favorite, and a snackbar and haptic
 * confirmation follow.
 */
package app.detail.tasks

import android.os.Build
import android.view.HapticFeedbackConstants
import app.dialog.UpsellDialog
import app.notification.AnalyticManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.R
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity

internal suspend fun WallpaperActivity.favoriteClicked() {
    // local wallpapers show the upsell dialog unless the data repository allows it
    if (this.wallpaperInfo is LocalWallpaperInfo) {
        val dr = dataRepository
        val delegate =
            if (dr.isPremium()) null else UpsellDialog()

        if (delegate != null) {
            delegate.show(supportFragmentManager, "upsell_dialog")
            // Returning here skips the toggle, so nothing changes while the dialog shows.
            return
        }
    }

    try {
        if (this.isFavorite) {
            AnalyticManager.logEvent("remove_favorite")
            val model = viewModel
            // Running the favorite call on the IO dispatcher keeps it off the main thread, and the
            // snackbar runs after the context switches back.
            withContext(Dispatchers.IO) { model.removeFromFavorite() }
            showSnackbar(R.string.detail_snackbar_remove_from_favorite)
        } else {
            AnalyticManager.logEvent("add_favorite")
            val model = viewModel
            withContext(Dispatchers.IO) { model.addToFavorite() }
            showSnackbar(R.string.detail_snackbar_add_to_favorite)
        }
        // The CONFIRM haptic constant exists only from API 30, so older devices skip the feedback.
        if (Build.VERSION.SDK_INT >= 30) {
            imageView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
    } catch (e: Exception) {
        val message = if (isFavorite) R.string.error_remove_from_favorite else R.string.error_add_to_favorite
        logger.error("Failed to ${if (isFavorite) "remove" else "add"} favorite", e)
        showSnackbar(message)
    }
}
