/*
 * A load first emits Loading, then Success carrying the built list items.
 */
package app.ui.state

import app.wallpaper.grid.ListItem

sealed interface LoadState {
    data object Loading : LoadState

    data class Success(val data: List<ListItem>) : LoadState
}
