/*
 * Turns a Color into an animation vector by first converting it to Oklab.
 */
package animation

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces

internal object ColorToVectorConverter : (Color) -> AnimationVector4D {
    override fun invoke(color: Color): AnimationVector4D {
        val converted = color.convert(ColorSpaces.Oklab)
        // Alpha goes in v1 and the Oklab components in v2 to v4, which is the order
        // VectorToColorConverter reads back.
        return AnimationVector4D(converted.alpha, converted.red, converted.green, converted.blue)
    }
}
