package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Calls g with 0, where tabSelect passes 1.
 */
suspend fun tabIndicator(tabState: PagerState) {
    tabState.g(0)
}
