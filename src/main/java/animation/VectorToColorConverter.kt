/*
 * Turns an animation vector back into a Color. It reads the vector as alpha plus Oklab components,
 * builds an Oklab color, then converts that color into the target color space.
 */
package animation

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

internal class VectorToColorConverter(private val colorSpace: ColorSpace) : (AnimationVector4D) -> Color {
    /**
     * Color takes the components before alpha, so v1 goes last. For example, vector (1.2, 0.5,
     * 0.7, -0.6) gives alpha 1, L 0.5, a 0.5 and b -0.5.
     */
    override fun invoke(vector: AnimationVector4D): Color {
        // Components are clamped to the valid Oklab ranges before converting back.
        return Color(
            vector.v2.coerceIn(0f, 1f),
            vector.v3.coerceIn(-0.5f, 0.5f),
            vector.v4.coerceIn(-0.5f, 0.5f),
            vector.v1.coerceIn(0f, 1f),
            ColorSpaces.Oklab
        ).convert(colorSpace)
    }
}
