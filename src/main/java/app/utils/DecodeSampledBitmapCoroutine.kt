/*
 * Decodes a wallpaper image into a bitmap sized and oriented for a target size, then dims it for
 * night mode when that applies. The stream provider is called once per pass, because each pass
 * reads its stream to the end and closes it: once for bounds, once for EXIF orientation and once
 * for pixels. Pixels come from a full decode or from a region decode of a crop rectangle. They are
 * then scaled to cover the target size, rotated by the EXIF angle and darkened through the helper
 * when needed. Any exception is logged and yields null.
 */
package app.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import androidx.exifinterface.media.ExifInterface
import android.preference.PreferenceManager
import net.evreto.cuto.R
import java.io.InputStream

internal suspend fun decodeSampledBitmap(
    streamProvider: () -> InputStream,
    helper: WallpaperBitmapHelper,
    sampledSize: Point,
    fullSize: Boolean,
    cropRect: Rect?,
): Bitmap? {
    try {
        // Step 1: Get image size and orientation
        val sizeOpts = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in. No pixel memory
        // is allocated, and the null bitmap that comes back is ignored.
        streamProvider().use { BitmapFactory.decodeStream(it, null, sizeOpts) }
        val actualHeight = sizeOpts.outHeight
        val actualWidth = sizeOpts.outWidth

        val orientation = streamProvider().use { stream -> ExifInterface(stream) }
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Any other orientation leaves the image unrotated.
        val rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        val targetWidthRaw: Int
        val targetHeightRaw: Int
        // Example: a 1080x1920 request for an image with a 90 degree EXIF rotation is decoded
        // toward 1920x1080. It becomes 1080x1920 once it is rotated in step 3.
        if (rotation == 90 || rotation == 270) {
            // if we rotate later, we should account for the rotation by actually
            // sampling the bitmap at transposed width and height
            targetWidthRaw = sampledSize.y
            targetHeightRaw = sampledSize.x
        } else {
            targetWidthRaw = sampledSize.x
            targetHeightRaw = sampledSize.y
        }
        helper.logger.info(
            "Original size: ${actualWidth}x${actualHeight}, desired size: ${targetWidthRaw}x${targetHeightRaw}"
        )

        // Step 2: Decode bitmap with specified size
        val decodedBitmap: Bitmap = streamProvider().use { stream ->
            if (fullSize) {
                BitmapFactory.decodeStream(stream)
            } else {
                // The region path decodes only the given crop rectangle, or a centred crop of the
                // full image shaped like the target, so pixels outside it are not decoded.
                val blocks = BitmapRegionDecoder.newInstance(stream, false)
                if (blocks == null) {
                    BitmapFactory.decodeStream(stream)
                } else {
                    val existingCropAspectRatio = cropRect?.run { height() / width() }
                    val targetAspectRatio = targetHeightRaw / targetWidthRaw
                    if (existingCropAspectRatio == null || existingCropAspectRatio != targetAspectRatio) {
                        // If aspect ratio is off for any reason, perform a center-crop
                        WallpaperBitmapHelper.centerCropRect(
                            targetWidthRaw,
                            targetHeightRaw,
                            actualWidth,
                            actualHeight
                        )
                    } else {
                        cropRect
                    }.let { blocks.decodeRegion(it, null).also { blocks.recycle() } }
                }
            }
        }
        val targetWidth: Int
        val targetHeight: Int
        val aspectRatio = decodedBitmap.width.toFloat() * 1.0f / decodedBitmap.height
        val targetAspectRatio = targetWidthRaw * 1.0f / targetHeightRaw
        // Scales so the bitmap covers the target. The relatively shorter side matches the target
        // exactly and the other side keeps the decoded aspect ratio, so it may exceed the target.
        // Example: a 2000x1000 bitmap against 1080x1920 gets height 1920 and width 3840, while a
        // 1000x2000 bitmap gets width 1080 and height 2160.
        if (aspectRatio > targetAspectRatio) {
            targetHeight = targetHeightRaw
            targetWidth = (targetHeight * aspectRatio).toInt()
        } else {
            targetWidth = targetWidthRaw
            targetHeight = (targetWidth / aspectRatio).toInt()
        }

        val bitmap = Bitmap.createScaledBitmap(
            decodedBitmap,
            targetWidth,
            targetHeight, true
        )
        helper.logger.info("Sampled bitmap size: ${bitmap.width}x${bitmap.height}")

        // Step 3: Rotate bitmap if necessary
        val rotatedBitmap = if (rotation != 0) {
            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }

        // dim bitmap if necessary
        val settings = helper.application.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(
                helper.application
            ), Context.MODE_PRIVATE
        )
        // Dimming applies only when the preference is on, which is its default, and the current
        // configuration is in night mode.
        val dimByNightMode = settings.getBoolean(
            helper.application.getString(R.string.pref_key_dim_by_night_mode),
            true
        ) &&
                (helper.application.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Stays 0 when dimming is off or no luminance can be computed, which keeps the threshold
        // check below false.
        var averageLuminance = 0
        if (dimByNightMode) {
            averageLuminance = WallpaperBitmapHelper.averageLuminance(rotatedBitmap, null) ?: 0
        }
        // Only images averaging above 180 are darkened. adjustBitmap scales them back to 180, so
        // an average of 225 gives a factor of 0.8.
        return if (averageLuminance > 180) {
            helper.adjustBitmapOnBackground(rotatedBitmap, averageLuminance)
        } else {
            rotatedBitmap
        }
    } catch (e: Exception) {
        // Failures in reading, decoding, scaling or dimming all end here, so callers see null
        // instead of an exception.
        helper.logger.error("Failed to decode file", e)
        return null
    }
}
