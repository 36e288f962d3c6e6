/*
 * Function object for the history grid's long-click slot that forwards each item to
 * ItemActionHandler.delete.
 */
package net.evreto.cuto.ui.history

import app.utils.ItemActionHandler
import app.wallpaper.grid.ListItem

class HistoryItemDeleteListener(private val historyActions: ItemActionHandler) :
    (ListItem) -> Unit {
    override fun invoke(item: ListItem) {
        historyActions.delete(item)
    }
}
