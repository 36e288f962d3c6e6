package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Calls g with 1, where tabIndicator passes 0.
 */
suspend fun tabSelect(tabState: PagerState) {
    tabState.g(1)
}
