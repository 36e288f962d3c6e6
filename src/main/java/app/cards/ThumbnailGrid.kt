/*
 * Arranges thumbnail cards into two fixed grid patterns using Compose custom layouts. SevenUp and
 * FourUp pass their children to the SevenUpLayout and FourUpLayout measure policies, and pickGrid
 * chooses between them by a flag. Each policy derives all sizes from the incoming maximum width
 * and an 8 dp gap. It measures the first child as the large thumbnail and every other child at one
 * fixed small size, then places children by their order in content.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

@Composable
fun SevenUp(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = SevenUpLayout
    )
}

@Composable
fun FourUp(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = FourUpLayout
    )
}

@Composable
fun pickGrid(
    modifier: Modifier = Modifier,
    sevenUp: Boolean = false,
    content: @Composable () -> Unit
) {
    // Only true selects the seven-up grid; the default false gives the four-up grid.
    when(sevenUp) {
        true -> SevenUp(modifier = modifier, content = content)
        else -> FourUp(modifier = modifier, content = content)
    }
}

// One large thumbnail on the left, up to six small ones in pairs beside it,
// and any further thumbnails in rows of four below.
object SevenUpLayout :MeasurePolicy {
    /**
     * At least one child is needed, because the first measurable is read without a check; the
     * reported width is always constraints.maxWidth.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        val placeables = mutableListOf<Placeable>()

        val padding = 8.dp.toPx()
        // Each small thumbnail is a quarter of the width less the gaps; with maxWidth 1000 px and
        // an 8 px gap this is (500 - 12) / 2 = 244 px, with height 244 / 7 * 4 ≈ 139 px.
        val width = (constraints.maxWidth/2f - padding * 1.5)/2f
        val placeableWidth = width/7f*4

        val thumbWidth1 = constraints.maxWidth-padding
        val thumbWidth2 = thumbWidth1/2f

        // The large thumbnail spans three small rows plus two gaps so it lines up with the pairs
        // beside it: 3 * 139.4 + 16 ≈ 434 px.
        val thumbHeight = placeableWidth*3+padding*2
        val constraintsThumb = thumbHeight.toInt()

        // Large width (maxWidth - gap) / 2, e.g. 496 px, leaves room for gap, small, gap, small:
        // 496 + 8 + 244 + 8 + 244 = 1000.
        val thumb1 = measurables[0]
            .measure(
                Constraints(
                    minWidth = (thumbWidth2).toInt(),
                    maxWidth = (thumbWidth2).toInt(),
                    minHeight = constraintsThumb,
                    maxHeight = constraintsThumb
                )
            )

        placeables.add(thumb1)

        val constraintsSmall = Constraints(
            minWidth = (width).toInt(),
            maxWidth = (width).toInt(),
            minHeight = (placeableWidth).toInt(),
            maxHeight = (placeableWidth).toInt()
        )
        measurables.forEachIndexed { index, measurable ->
            if (index > 0) {
                placeables.add(
                    measurable
                        .measure(
                            constraints = constraintsSmall
                        )
                )
            }
        }

        // Children past the seventh add one row per started group of four: 8 to 11 children give
        // one extra row, 12 give two.
        val h = if(placeables.size > 7) {
            thumbHeight + (padding + placeableWidth)*((placeables.size-8)/4+1)
        } else {
            thumbHeight
        }

        return layout(
            width = constraints.maxWidth,
            height = h.toInt(),
            alignmentLines = mapOf()
        ) {
            placeables[0].place(0, 0)
            var h1 = 0
            (0..2).forEach { row ->
                if((row*2+1)>= placeables.size) return@forEach
                // Pair row r uses indices 2r+1 and 2r+2; the early returns stop once children run
                // out, and each row moves down by the left child's height plus a gap.
                placeables[(row*2+1)].place(placeables[0].width+padding.toInt(), h1)
                if((row*2+2)>= placeables.size) return@forEach
                placeables[(row*2+2)].place(placeables[0].width+(padding*2).toInt()+ placeables[(row*2+1)].width, h1)
                h1 += (padding).toInt() + placeables[(row*2+1)].height
            }
            val oGroup = 1 + 2 + 4
            if(placeables.size > 7) {
                // Overflow starts at index 7, one gap below the large thumbnail; x offsets add
                // width plus gap, truncated to whole pixels.
                var thisH = placeables[0].height + padding.toInt()
                var i = 0
                var offset = 0

                ((oGroup)..placeables.lastIndex).forEach { ii ->
                    if(i >= 4) {
                        // After four children the row wraps down by the current child's height
                        // plus a gap.
                        i = 0
                        thisH += padding.toInt() + placeables[ii].height
                        offset = 0
                    }
                    placeables[ii].place(offset, thisH)
                    offset += (padding + placeables[ii].width).toInt()
                    i++
                }
            }
        }
    }
}

// One large thumbnail on the left, up to two small ones stacked beside it,
// and any further thumbnails in rows of two below.
object FourUpLayout :MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        val placeables = mutableListOf<Placeable>()

        val padding = 8.dp.toPx()
        // Both thumbnail kinds share one column width; with maxWidth 1000 px and an 8 px gap it is
        // 496 px, and small height 496 / 7 * 4 ≈ 283 px.
        val sideWidth = (constraints.maxWidth - padding) / 2f
        val smallSide = sideWidth / 7f * 4

        // The large thumbnail matches two stacked small ones and their gap: 8 + 2 * 283.4 ≈ 574
        // px.
        val mainSide = padding + 2 * smallSide

        val constraintsThumb1 = Constraints(
            minWidth = sideWidth.toInt(),
            maxWidth = sideWidth.toInt(),
            minHeight = mainSide.toInt(),
            maxHeight = mainSide.toInt()
        )
        val thumb1 = measurables[0].measure(constraints = constraintsThumb1)
        placeables.add(thumb1)

        val smallThumbConstraints = Constraints(
            minWidth = sideWidth.toInt(),
            maxWidth = sideWidth.toInt(),
            minHeight = smallSide.toInt(),
            maxHeight = smallSide.toInt()
        )
        measurables.forEachIndexed { index, measurable ->
            if(index > 0) {
                placeables.add(measurable.measure(smallThumbConstraints))
            }
        }

        // Children past the third add one row per started pair: 4 or 5 children give one extra
        // row, 6 give two.
        val h = if(placeables.size > 3) {
            mainSide + (padding + smallSide)*(((placeables.size-4)/2)+1)
        } else {
            mainSide
        }

        return layout(
            width = constraints.maxWidth,
            height = h.toInt(),
            alignmentLines = mapOf()
        ) {
            var offset = 0
            placeables[0].place(0, 0)
            (1..2).forEach { ii ->
                if(ii >= placeables.size) return@forEach
                // Indices 1 and 2 stack at x = large width + gap, e.g. 504 px.
                placeables[ii].place(placeables[0].width + padding.toInt(), offset)
                offset += padding.toInt() + placeables[ii].height
            }

            if(placeables.size > 3) {
                // Overflow from index 3 fills rows of two, wrapping after every second child.
                var thisH = placeables[0].height + padding.toInt()
                var i = 0
                var o = 0
                ((3)..placeables.lastIndex).forEach { ii ->
                    if(i >= 2) {
                        thisH += placeables[ii].height + padding.toInt()
                        i = 0
                        o = 0
                    }
                    placeables[ii].place(o, thisH)
                    o += placeables[ii].width+padding.toInt()
                    i++
                }
            }
        }
    }
}
