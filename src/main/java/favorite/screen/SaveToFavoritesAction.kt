/*
 * Copies each picked URI to the cache and imports it as a wallpaper, flagging savingState around
 * the batch.
 */
package favorite.screen

import android.net.Uri

class SaveToFavoritesAction(
    private val uris: List<Uri>?,
    private val viewModel: FavoriteViewModel
) {
    suspend fun run() {
        if (uris.isNullOrEmpty()) return

        viewModel.savingState.postValue(true)
        for (uri in uris) {
            // A failing URI is logged and skipped so later ones still import.
            try {
                val file = viewModel.fileResolver.copyToCache(uri)
                viewModel.favoriteStore.importWallpaper(file)
            } catch (e: Exception) {
                viewModel.logger.error("Failed to add to favorite", e)
            }
        }

        viewModel.savingState.postValue(false)
    }
}
