/*
 * Adapts ItemActionHandler into a (ListItem) -> Unit callback that runs the item's main action.
 */
package app.navigation

import app.utils.ItemActionHandler
import app.wallpaper.grid.ListItem

class ItemClickLambda(private val handler: ItemActionHandler) : (ListItem) -> Unit {
    override fun invoke(item: ListItem) = handler.handleItemMainAction(item)
}
