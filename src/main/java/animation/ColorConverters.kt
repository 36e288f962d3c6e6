/*
 * Pairs the two converter classes into one Color-to-vector converter for a given color space.
 */
package animation

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace

/**
 * Only the reverse direction depends on colorSpace, because the forward direction always goes
 * through Oklab.
 */
internal val ColorVectorConverter: (ColorSpace) -> TwoWayConverter<Color, AnimationVector4D> =
    { colorSpace -> TwoWayConverter(ColorToVectorConverter, VectorToColorConverter(colorSpace)) }
