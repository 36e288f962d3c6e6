package favorite.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabSelectAction(
    private val tabState: PagerState,
    private val scope: CoroutineScope,
) : () -> Unit {
    /**
     * Launches in scope because tabSelect suspends; invoke returns at once.
     */
    override operator fun invoke() {
        scope.launch {
            tabSelect(tabState)
        }
    }

}
