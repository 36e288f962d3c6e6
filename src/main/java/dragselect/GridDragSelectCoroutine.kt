/*
 * Installs long-press drag detection on the grid. The drag starts a selection at the pressed item
 * and hands each later drag event to a new DragSelectionHandler. The range set at drag start gates
 * that handler. On end or cancel, stopDrag clears the start and the auto-scroll speed.
 */
package dragselect

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.gridDragSelectCoroutine(
    enabled: Boolean,
    dragSelectState: DragSelectState<Any>,
    haptic: HapticFeedback?,
    items: State<List<Any>>,
    autoScrollThreshold: Float,
) {
    // An active selection keeps detection running even when enabled is false.
    if (!enabled && !dragSelectState.isSelectionActive) {
        return
    }

    detectDragGesturesAfterLongPress(
        onDragStart = { offset ->
            val position = dragSelectState.gridState.itemIndexAtPosition(offset)
            if (position != null) {
                // Only a selectable item that isn't selected yet starts a drag
                val item = items.value.getOrNull(position) as SelectableItem?
                if (item != null && item.isSelectable() && !dragSelectState.selectedItems.contains(item)) {
                    dragSelectState.dragRange = DragRange(start = position, end = position)
                    dragSelectState.addSelection(item)
                    haptic?.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            }
        },
        onDragEnd = dragSelectState::stopDrag,
        onDragCancel = dragSelectState::stopDrag,
        onDrag = { change, _ ->
            val handler = DragSelectionHandler(change, autoScrollThreshold, dragSelectState, items)
            val dragRange = dragSelectState.dragRange
            if (dragRange.start != dragStartNoRange && dragRange.end != dragEndNoRange) {
                // After stopDrag the start is -1, so drag events are ignored until a new long
                // press sets a range.
                handler.invoke(dragSelectState, dragRange)
            }
        }
    )
}
