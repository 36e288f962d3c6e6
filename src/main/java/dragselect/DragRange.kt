/*
 * Holds a drag selection's start and end item positions, with -1 meaning no range, and a saver
 * that stores both as a pair for state restoration.
 */
package dragselect

import androidx.compose.runtime.saveable.Saver

internal const val dragStartNoRange = -1
internal const val dragEndNoRange = -1

class DragRange(
    val start: Int,
    val end: Int
) {

    companion object {
        val SAVER = Saver<DragRange, Pair<Int, Int>>(
            save = { Pair(it.start, it.end) },
            restore = { (start, end) ->
                DragRange(
                    start = start,
                    end = end
                )
            }
        )
    }

}
