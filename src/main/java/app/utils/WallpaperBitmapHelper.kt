/*
 * Shared bitmap utilities for wallpaper handling that carry the application, the wallpaper manager
 * and a logger for callers such as decodeSampledBitmap. Instances dim bright bitmaps with a colour
 * matrix and write bitmaps to okio sinks as JPEG. The companion holds pure helpers that compute a
 * centred crop rectangle and an average luminance. decodeSampledBitmap combines the luminance
 * helper with adjustBitmapOnBackground to dim images in night mode.
 */
package app.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import app.log.LoggerFactory
import app.wallpaper.WallpaperManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Sink
import okio.buffer
import kotlin.math.min

class WallpaperBitmapHelper(val application: Application, val cutoWallpaperManager: WallpaperManager2) {
    val logger = LoggerFactory.getLogger("WallpaperHelper")

    /**
     * Runs adjustBitmap on the IO dispatcher. averageLuminance must be non-zero because the target
     * level is divided by it, and decodeSampledBitmap only passes values above 180.
     */
    suspend fun adjustBitmapOnBackground(
        bitmap: Bitmap,
        averageLuminance: Int
    ): Bitmap {
        return withContext(Dispatchers.IO) {
            return@withContext adjustBitmap(bitmap, averageLuminance)
        }
    }

    /** Writes the bitmap as a JPEG into sink and closes it. */
    fun writeBitmap(bitmap: Bitmap, sink: Sink) {
        sink.buffer().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it.outputStream()) }
    }

    /**
     * Dims a bright bitmap for night mode: every colour channel is scaled so the average
     * luminance comes down to 180 of 255.
     */
    private fun adjustBitmap(bitmap: Bitmap, averageLuminance: Int): Bitmap {
        val scale = 180f / averageLuminance
        // Draws into a fresh ARGB_8888 bitmap and leaves the input untouched. Alpha keeps a scale
        // of 1.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setScale(scale, scale, scale, 1f) })
        }
        Canvas(output).drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    companion object {
        /**
         * Returns the largest centred rectangle inside the region that has the target's aspect
         * ratio, with float edges truncated. Example: a 1080x1920 target in a 4000x3000 region
         * gives width 1687.5 and offset 1156.25, so the result is Rect(1156, 0, 2843, 3000).
         */
        fun centerCropRect(
            targetWidth: Int,
            targetHeight: Int,
            regionWidth: Int,
            regionHeight: Int
        ): Rect {
            val aspectRatio = targetWidth * 1.0f / targetHeight
            val regionAspectRatio = regionWidth * 1.0f / regionHeight
            val rect: Rect
            // If the target is wider than the region, the full width is kept and the top and
            // bottom are trimmed. Otherwise the full height is kept and the sides are trimmed.
            if (aspectRatio > regionAspectRatio) {
                val height = targetHeight * 1.0f / targetWidth * regionWidth
                val offsetY = (regionHeight - height) / 2
                rect = Rect(0, offsetY.toInt(), regionWidth, (offsetY + height).toInt())
            } else {
                val width = aspectRatio * regionHeight
                val offsetX = (regionWidth - width) / 2
                rect = Rect(offsetX.toInt(), 0, (offsetX + width).toInt(), regionHeight)
            }
            return rect
        }

        fun averageLuminance(bitmap: Bitmap, rect: Rect?): Int? {
            if (bitmap.height <= 0 || bitmap.width <= 0) {
                return null
            }
            var startX = 0
            var endX = bitmap.width
            var startY = 0
            var endY = bitmap.height
            // Negative rect edges are ignored and keep the full-bitmap bound. Other edges are
            // clamped so starts stay on the last pixel or before it and ends stay within the size.
            if (rect != null) {
                if (rect.left >= 0) {
                    startX = min(rect.left, bitmap.width - 1)
                }
                if (rect.right >= 0) {
                    endX = min(rect.right, bitmap.width)
                }
                if (rect.top >= 0) {
                    startY = min(rect.top, bitmap.height - 1)
                }
                if (rect.bottom >= 0) {
                    endY = min(rect.bottom, bitmap.height)
                }
            }
            var total = 0
            var count = 0
            for (x in startX until endX) {
                for (y in startY until endY) {
                    val pixel = bitmap.getPixel(x, y)
                    // Uses Rec. 601 luma weights on the ARGB int: blue in the low byte, green in
                    // the next and red in the third, with alpha ignored. Each pixel adds a value
                    // from 0 to 255, truncated to an integer.
                    total += (0.114 * (pixel and 255) + 0.587 * (pixel shr 8 and 255) +
                            0.299 * (pixel shr 16 and 255)
                            ).toInt()
                    count++
                }
            }
            // An empty rect covers no pixel, so there is no average.
            return if (count == 0) null else total / count
        }
    }
}
