/*
 * Scrolls the grid by the current auto-scroll speed about every 10 ms until cancelled, unless the
 * speed starts at zero.
 */
package dragselect

import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.gridDragSelectAutoScrollCoroutine(
    dragSelectState: DragSelectState<Any>
) {

    if (dragSelectState.autoScrollSpeed.value == 0f) return

    while (isActive) {
        dragSelectState.gridState.scrollBy(dragSelectState.autoScrollSpeed.value)
        delay(10)
    }
}
