package app.navigation

import app.utils.ItemActionHandler
import app.wallpaper.grid.ListItem

/**
 * Adapts a (ListItem) -> Unit callback to the handler's main (tap) action.
 */
class ItemActionFirst(private val viewModel: ItemActionHandler) : (ListItem) -> Unit {
    override fun invoke(item: ListItem) {
        viewModel.handleItemMainAction(item)
    }
}
