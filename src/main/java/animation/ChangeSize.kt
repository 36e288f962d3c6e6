/*
 * Holds the settings for a size-change animation: alignment, a mapping from one size to another,
 * its spec, and whether to clip.
 */
package animation

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.FiniteAnimationSpec

internal data class ChangeSize(
    val alignment: Alignment,
    val size: (IntSize) -> IntSize,
    val animationSpec: FiniteAnimationSpec<IntSize>,
    val clip: Boolean
)
