package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls to page 1, where showSyncedPage scrolls to 0.
 */
suspend fun showLocalPage(tabState: PagerState) {
    tabState.animateScrollToPage(1)
}
