package app.navigation

import app.utils.ItemActionHandler
import app.wallpaper.grid.ListItem

/**
 * Same adapter shape, but forwards each item to the secondary (long-press) action instead.
 */
class ItemActionSecond(private val viewModel: ItemActionHandler) : (ListItem) -> Unit {
    override fun invoke(item: ListItem) {
        viewModel.handleItemSecondaryAction(item)
    }
}
