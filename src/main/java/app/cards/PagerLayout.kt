/*
 * Measures one child so that its width and horizontal offset follow the pager's scroll position.
 * Each pass reads the pager's current page and offset fraction, and maps the page to an item index
 * through pageIndexFn. It then blends the current item's width and left edge toward the neighbour
 * being scrolled to. The measured child and the pixel offset are handed to PagePlacement.
 */
package app.cards

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.unit.lerp

/**
 * Has the (MeasureScope, Measurable, Constraints) -> MeasureResult shape, so an instance can serve
 * as a layout measure block; each item supplies a width and a left edge.
 */
class PagerLayout(
    val items: List<EntryInsertDao>,
    val pageIndexFn: (Int) -> Int,
    val pagerState: PagerState
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        var measureResult: MeasureResult
        // With no items the layout still takes the full max width, but it has zero height and
        // places nothing.
        if (items.isEmpty()) {
            measureResult = measureScope.layout(
                width = constraints.maxWidth,
                height = 0,
                alignmentLines = emptyMap()
            ) { }
        } else {
            val lastIndex: Int = items.lastIndex
            val currentPage: Int = pagerState.currentPage
            // The mapped index is capped at the last item, so pages past the end of the list reuse
            // the final entry.
            val currentIndex: Int = minOf(
                lastIndex,
                pageIndexFn(currentPage)
            )
            val currentShade: EntryInsertDao =
                items[currentIndex]
            // A neighbour is null at either end of the list, and then the interpolation below
            // falls back to the current item's values.
            val previousShade: EntryInsertDao? =
                items.getOrNull(currentIndex - 1)
            val nextShade: EntryInsertDao? =
                items.getOrNull(currentIndex + 1)
            // The fraction is positive toward the next page and negative toward the previous one.
            // For example, with fraction 0.25, current width 100 and next width 200, lerp gives
            // 125 before roundToPx; with fraction -0.5 and previous width 60, it gives 80.
            val currentPageOffsetFraction: Float =
                pagerState.currentPageOffsetFraction
            // Interpolate towards the neighbouring item in the scroll direction
            val width: Int = with(measureScope) {
                (if (currentPageOffsetFraction > 0.0f && nextShade != null) lerp(
                    start = currentShade.width,
                    stop = nextShade.width,
                    fraction = currentPageOffsetFraction
                ) else if (currentPageOffsetFraction >= 0.0f || previousShade == null) currentShade.width else lerp(
                    start = currentShade.width,
                    stop = previousShade.width,
                    fraction = -currentPageOffsetFraction
                )).roundToPx()
            }
            // The same three-way choice as for the width, applied to the left edges; the pixel
            // result becomes the offset given to PagePlacement.
            val transform: Int = with(measureScope) {
                (if (currentPageOffsetFraction > 0.0f && nextShade != null) lerp(
                    start = currentShade.left,
                    stop = nextShade.left,
                    fraction = currentPageOffsetFraction
                ) else if (currentPageOffsetFraction >= 0.0f || previousShade == null) currentShade.left else lerp(
                    start = currentShade.left,
                    stop = previousShade.left,
                    fraction = -currentPageOffsetFraction
                )).roundToPx()
            }
            // The child's width is pinned to exactly the interpolated value, while its height may
            // range from zero to the incoming maximum.
            val placeable: Placeable =
                measurable.measure(Constraints(width, width, 0, constraints.maxHeight))
            // The reported height is at least minHeight, so a short child cannot shrink the layout
            // below its constraints.
            measureResult = measureScope.layout(
                width = constraints.maxWidth,
                height = maxOf(placeable.height, constraints.minHeight),
                alignmentLines = emptyMap(),
                placementBlock = PagePlacement(placeable, transform, constraints)
            )
        }
        return measureResult
    }
}
