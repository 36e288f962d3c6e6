/*
 * Draws a clickable rounded card with a subtitle and bold title on its left half and up to three
 * overlapping, slanted images on its right half. showCard wraps the content that CardContent
 * builds in a Surface. itemList composes the images into a Layout whose measure policy gives them
 * all one size and staggers them.
 */
package app.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

object TitledCard {
    /**
     * This is a parallelogram: the top edge runs from 20% to the full width and the bottom edge
     * from 0 to 80%, so each side leans by a fifth of the width, which matches the 20% overlap
     * used when placing the images.
     */
    val slantedShape = GenericShape { size, _ ->
        moveTo(size.width * 0.2f, 0f)
        lineTo(size.width, 0f)
        lineTo(size.width * 0.8f, size.height)
        lineTo(0f, size.height)
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun showCard(
        modifier: Modifier = Modifier,
        title: String,
        subTitle: String,
        color: Color,
        images: List<String>,
        onClick: () -> Unit
    ) {
        // remember keeps one interaction source across recompositions, so press state is not
        // recreated.
        Surface(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            enabled = true,
            shape = RoundedCornerShape(8.dp),
            color = color,
            contentColor = contentColorFor(color),
            border = null,
            elevation = 1.dp,
            interactionSource = remember { MutableInteractionSource() },
            content = CardContent(title, subTitle, images)
        )
    }

    /**
     * Returns a composable lambda instead of emitting UI directly, so it can be passed as the
     * Surface content.
     */
    private fun CardContent(
        title: String,
        subTitle: String,
        images: List<String>
    ) = @Composable {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 0.5 with fill set to true gives the text column and the image list half
            // of the row each.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(0.5f, true),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = subTitle, style = MaterialTheme.typography.subtitle1)
                Text(text = title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h3)
            }
            itemList(
                modifier = Modifier.weight(0.5f, true),
                items = images
            )
        }
    }

    @Composable
    fun itemList(
        modifier: Modifier,
        items: List<String>,
    ) {
        // Composes at most three children. For a five-item list only indexes 0 to 2 are shown, and
        // an empty list composes nothing.
        Layout(
            content = {
                for (i in 0 until if (items.size > 3) 3 else items.size)
                    Surface(
                        shape = slantedShape,
                        color = Color.Transparent
                    ) {
                        AsyncImage(items[i], "", modifier.fillMaxWidth(), contentScale = EnlargedFillWidthScale())
                    }
            },
            modifier = modifier,
            measurePolicy = ImageStackMeasurePolicy
        )
    }

    // Lays the images out side by side, each one overlapping the previous by a fifth of its width.
    object ImageStackMeasurePolicy: MeasurePolicy {
        override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
            // Each child is exactly maxWidth/0.8/3 wide and up to twice that tall. For a maxWidth
            // of 480 px this gives 200 px wide children, with heights from 56dp to 400 px.
            val width = (constraints.maxWidth / 0.8f / 3f).toInt() * 2
            val measuredConstraints = Constraints(
                (constraints.maxWidth / 0.8f / 3f).toInt(),
                (constraints.maxWidth / 0.8f / 3f).toInt(),
                56.dp.toPx().toInt(),
                width
            )
            val placeables = measurables.map { measurable ->
                measurable.measure(
                    measuredConstraints
                )
            }
            // The layout height follows the first child, or is 0 when there are no images. The
            // width is the full incoming maxWidth.
            return layout(constraints.maxWidth, placeables.firstOrNull()?.height ?: 0) {
                var offset = 0
                for (i in placeables.indices) {
                    placeables[i].placeRelativeWithLayer(offset, 0)
                    // The next child starts 80% of this width later. With 200 px children the
                    // offsets are 0, 160 and 320, so the last child ends at 520 px.
                    offset += placeables[i].width - (placeables[i].width * 0.2f).toInt()
                }
            }
        }
    }
}
