/*
 * Produces a drag range with both ends set to no-range.
 */
package dragselect

object InitialDragRangeFactory : () -> DragRange {
    override fun invoke(): DragRange = DragRange(start = dragStartNoRange, end = dragEndNoRange)
}
