/*
 * Writes the selected tab index into shared Compose state, so composables reading it recompose.
 */
package app.navigation

import androidx.compose.runtime.MutableIntState

class TabSelectHandler(private val tabState: MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        tabState.intValue = index
    }
}
