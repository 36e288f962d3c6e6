package favorite.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LocalTabClickAction(
    private val tabState: PagerState,
    private val scope: CoroutineScope,
) : () -> Unit {
    /**
     * Launches in scope because showLocalPage suspends; invoke returns at once.
     */
    override operator fun invoke() {
        scope.launch {
            showLocalPage(tabState)
        }
    }

}
