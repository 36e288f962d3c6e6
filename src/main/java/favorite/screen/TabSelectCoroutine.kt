package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls to page 1, where tabIndicator scrolls to 0.
 */
suspend fun tabSelect(tabState: PagerState) {
    tabState.animateScrollToPage(1)
}
