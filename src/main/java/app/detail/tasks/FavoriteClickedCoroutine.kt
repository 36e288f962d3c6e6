package app.detail.tasks

import A5.e_2
import android.os.Build
import android.view.HapticFeedbackConstants
import app.dialog.UpsellDialog
import B5.S_2
import net.evreto.cuto.R
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity

internal suspend fun WallpaperActivity.favoriteClicked() {
    // local wallpapers show the upsell dialog unless the data repository allows it
    if (this.wallpaperInfo is LocalWallpaperInfo) {
        val dr = dataRepository
        val delegate =
            if (dr.isPremium()) null else UpsellDialog()

        // Non-premium users on a local wallpaper get only the dialog, and the favorite state is
        // left unchanged.
        if (delegate != null) {
            delegate.f0(y(), "upsell_dialog")
            return
        }
    }

    // Any failure while toggling shows an error snackbar instead of propagating.
    try {
        if (this.isFavorite) {
            analyticManager.logEvent("add_favorite")
            val model = viewModel
            e_2.U(S_2.b) { model.removeFromFavorite() }
            showSnackbar(R.string.detail_snackbar_remove_from_favorite)
        } else {
            analyticManager.logEvent("remove_favorite")
            val model = viewModel
            e_2.U(S_2.b) { model.addToFavorite() }
            showSnackbar(R.string.detail_snackbar_add_to_favorite)
        }
        // HapticFeedbackConstants.CONFIRM needs API 30, so older devices get no feedback.
        if (Build.VERSION.SDK_INT >= 30) {
            imageView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
    } catch (e: Exception) {
        // The error text is chosen from isFavorite as read after the failure.
        val message = if (isFavorite) R.string.error_remove_from_favorite else R.string.error_add_to_favorite
        logger.e("Failed to ${if (isFavorite) "remove" else "add"} favorite", e)
        showSnackbar(message)
    }
}
