/*
 * Keeps a header at the front of the mediator's list only while the observed flag is false, adding
 * or removing it and leaving the other items alone.
 */
package favorite.screen

import androidx.lifecycle.MediatorLiveData
import app.wallpaper.grid.ListItem
import net.evreto.cuto.R

class FavoriteHeaderToggle(
    private val target: MediatorLiveData<List<ListItem>>,
    private val viewModel: FavoriteViewModel
) : (Boolean) -> Unit {
    override fun invoke(showFavorite: Boolean) {
        // A null value counts as empty, so false then yields a list holding only the header.
        val current = target.value ?: mutableListOf()
        if (showFavorite) {
            // remove header if exists
            if (current.isNotEmpty() && current[0] is ListItem.Header) {
                target.value = when (current.size) {
                    // E.g. [Header] becomes []; longer lists drop only index 0.
                    1 -> emptyList()
                    else -> current.subList(1, current.size)
                }
            }
        } else {
            // add header if missing
            if (current.isEmpty() || current[0] !is ListItem.Header) {
                val header =
                    ListItem.Header(viewModel.application.getString(R.string.favorite_favorite_saved_title))
                target.value = mutableListOf<ListItem>(header).also { it.addAll(current) }
            }
        }
    }
}
