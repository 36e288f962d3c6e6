package favorite.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncedTabClickAction(
    private val tabState: PagerState,
    private val scope: CoroutineScope,
) : () -> Unit {
    /**
     * Launches in scope because showSyncedPage suspends; invoke returns at once.
     */
    override operator fun invoke() {
        scope.launch {
            showSyncedPage(tabState)
        }
    }

}
