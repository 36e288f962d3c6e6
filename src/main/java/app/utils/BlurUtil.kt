/*
 * Blurs a bitmap by one of two paths, chosen by OS level. Before Android 12 the image is shrunk
 * until a RenderScript blur radius fits, blurred, then stretched back to size. From Android 12 on,
 * a RenderEffect blur is drawn by a HardwareRenderer into an ImageReader and wrapped as a bitmap.
 * saturationEntry supplies the colour-matrix values for the RenderScript branch taken on negative
 * radii.
 */
package app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Matrix3f
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicColorMatrix

fun blurBitmap(imageBitmap: Bitmap, context: Context, radius: Int): Bitmap? {
    // A zero radius returns the very same bitmap, not a copy.
    if (radius == 0) return imageBitmap

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // ScriptIntrinsicBlur accepts radii only up to 25, so the radius is scaled to screen
        // height and the image is shrunk in whole steps until it fits. With a 2000 px tall screen
        // and radius 25, screenRadius is 32; since 32 exceeds 25, scaleFactor becomes 2 and
        // scaledRadius 16.
        val radiusThreshold = 25f
        var scaleFactor = 1f
        // shrink the bitmap until the blur radius is at most 25
        val screenRadius = (context.resources.displayMetrics.heightPixels * (0.00065f * radius)).toInt()
        var scaledRadius = (screenRadius / scaleFactor)
        while (scaledRadius > radiusThreshold) {
            scaleFactor += 1f
            scaledRadius = (screenRadius / scaleFactor)
        }
        // Width follows the original aspect ratio, so a 1080x2160 image at factor 2 becomes
        // 540x1080.
        val bitmapRatio = (imageBitmap.width.toFloat() * 1f) / imageBitmap.height
        val height = (imageBitmap.height / scaleFactor).toInt()
        val width = (height * bitmapRatio).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false)

        val renderScript = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val colorMatrixScript = ScriptIntrinsicColorMatrix.create(renderScript)
        val inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
        val blurredBitmap = if (inputAllocation == null) {
            null
        } else if (scaledRadius != 0f) {
            // The result is written into a mutable copy with the same size and config as the
            // scaled input.
            val outputBitmap = scaledBitmap.copy(scaledBitmap.config!!, true)
            val outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap)
            if (scaledRadius > 0f) {
                blurScript.setRadius(scaledRadius)
                blurScript.setInput(inputAllocation)
                blurScript.forEach(outputAllocation)
                outputAllocation.copyTo(outputBitmap)
            } else {
                // This branch is reached only for a negative radius. Saturation clamps to 0, so
                // every entry equals its luminance weight and the output is greyscale and
                // unblurred.
                val saturation = Math.max(0f, Math.min(1f, 0f))
                val matrix = floatArrayOf(
                    saturationEntry(1f, 0.299f, saturation),
                    saturationEntry(0f, 0.299f, saturation),
                    saturationEntry(0f, 0.299f, saturation),
                    saturationEntry(0f, 0.587f, saturation),
                    saturationEntry(1f, 0.587f, saturation),
                    saturationEntry(0f, 0.587f, saturation),
                    saturationEntry(0f, 0.114f, saturation),
                    saturationEntry(0f, 0.114f, saturation),
                    saturationEntry(1f, 0.114f, saturation),
                )
                colorMatrixScript.setColorMatrix(Matrix3f(matrix))
                colorMatrixScript.forEach(inputAllocation, outputAllocation)
                outputAllocation.copyTo(outputBitmap)
            }
            outputAllocation.destroy()
            outputBitmap
        } else {
            scaledBitmap
        }
        // A failed input allocation ends the call with null.
        if (blurredBitmap == null) return null
        blurScript.destroy()
        colorMatrixScript.destroy()
        inputAllocation?.destroy()
        renderScript.destroy()
        // Scaling back up to the input's size spreads the small blurred image across the full
        // frame.
        return Bitmap.createScaledBitmap(blurredBitmap, imageBitmap.width, imageBitmap.height, false)
    }

    // A single RGBA buffer with GPU sampled and colour-output usage lets the renderer draw into it
    // and lets Bitmap.wrapHardwareBuffer accept it.
    val imageReader = ImageReader.newInstance(
        imageBitmap.width,
        imageBitmap.height,
        PixelFormat.RGBA_8888,
        1,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
    )
    val node = RenderNode("BlurEffect")
    val renderer = HardwareRenderer()
    renderer.setSurface(imageReader.surface)
    renderer.setContentRoot(node)
    node.setPosition(0, 0, imageReader.width, imageReader.height)
    // MIRROR tiling samples reflected pixels beyond the edges, so the borders are not blended with
    // empty space.
    node.setRenderEffect(
        RenderEffect.createBlurEffect(
            radius.toFloat(),
            radius.toFloat(),
            Shader.TileMode.MIRROR,
        )
    )
    val canvas = node.beginRecording()
    canvas.drawBitmap(imageBitmap, 0f, 0f, null)
    node.endRecording()

    // Waiting for present ensures the frame has reached the ImageReader before acquireNextImage
    // reads it. A missing image, buffer or bitmap throws RuntimeException.
    renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()

    val image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
    val hardwareBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
    val blurredBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
        ?: throw RuntimeException("Create Bitmap Failed")

    hardwareBuffer.close()
    image.close()
    imageReader.close()
    node.discardDisplayList()
    renderer.destroy()

    // This is a hardware bitmap, so it is immutable and the CPU cannot read its pixels directly.
    return blurredBitmap
}

/**
 * One entry of a saturation colour matrix: the channel's luminance weight where the colour is
 * fully desaturated, moving to the identity entry as saturation reaches 1.
 */
private fun saturationEntry(identity: Float, luminanceWeight: Float, saturation: Float): Float =
    luminanceWeight * (1f - saturation) + identity * saturation
