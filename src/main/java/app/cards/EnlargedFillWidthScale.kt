package app.cards

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

// Scales the image to the destination width, enlarged by ten percent.
class EnlargedFillWidthScale : ContentScale {
    /**
     * Height is ignored, so a 200 px source shown 250 px wide scales by 1.375 both ways.
     */
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        val scale = dstSize.width / srcSize.width * 1.1f
        return ScaleFactor(scale, scale)
    }
}
