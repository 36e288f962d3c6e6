package app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Returns a new ARGB_8888 bitmap in which pixels outside the rounded rect stay transparent. The
 * input is only read. Null input gives null.
 */
internal fun roundBitmapCorners(bitmap: Bitmap?, cornerRadius: Float): Bitmap? {
    if (bitmap == null) return null
    // Create a new output bitmap
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    // Create a path for rounded corners
    val path = Path()
    val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
    path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW)

    // Clip canvas with the rounded rect
    canvas.clipPath(path)

    // Draw the original bitmap onto the clipped canvas
    canvas.drawBitmap(bitmap, 0f, 0f, null)
    return output
}
