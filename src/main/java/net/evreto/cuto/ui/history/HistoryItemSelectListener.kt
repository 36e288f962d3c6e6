package net.evreto.cuto.ui.history

import app.utils.ItemActionHandler
import app.wallpaper.grid.ListItem

/**
 * Grid select callback that passes every item on unchanged to ItemActionHandler.handleItemMainAction (opens the detail screen).
 */
class HistoryItemSelectListener(private val historyActions: ItemActionHandler) :
    (ListItem) -> Unit {
    override fun invoke(item: ListItem) {
        historyActions.handleItemMainAction(item)
    }
}
