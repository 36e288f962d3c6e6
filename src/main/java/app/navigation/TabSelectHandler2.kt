package app.navigation

import androidx.compose.runtime.MutableIntState

/**
 * Writes the chosen tab index straight into the shared state, with no range check.
 */
class TabSelectHandler2(private val pager: MutableIntState) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        pager.intValue = p1
    }
}
