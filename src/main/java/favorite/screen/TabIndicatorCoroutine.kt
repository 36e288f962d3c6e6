package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls to page 0, where tabSelect scrolls to 1.
 */
suspend fun tabIndicator(tabState: PagerState) {
    tabState.animateScrollToPage(0)
}
