/*
 * Animates one pager to whatever page a second pager state reports, suspending until the scroll
 * animation finishes.
 */
package app.widget.config

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class AddWidgetPagerEffect(
    private val pager: PagerState,
    private val pagerState: PagerState
) {
    suspend operator fun CoroutineScope.invoke() {
        // sync pager swipe to pager state
        pager.animateScrollToPage(pagerState.currentPage)
    }
}
