package favorite.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls to page 0, where showLocalPage scrolls to 1.
 */
suspend fun showSyncedPage(tabState: PagerState) {
    tabState.animateScrollToPage(0)
}
