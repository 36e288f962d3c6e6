/*
 * Connects a stored wallpaper record to the decoding pipeline. It builds a stream provider from
 * the helper and the record, decodes off the caller's thread, and passes only a successful result
 * on to blurring.
 */
package app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.WallpaperInfo

/**
 * Decodes on the IO dispatcher, then passes the result with blurRadius to blurBitmap. Returns
 * null when decoding fails.
 */
suspend fun loadWallpaper(
    helper: WallpaperBitmapHelper,
    wallpaperInfo: WallpaperInfo,
    cropRect: Rect?,
    desiredSize: Point,
    decodeFullImage: Boolean,
    context: Context,
    blurRadius: Int
): Bitmap? {
    val streamProvider = WallpaperStreamProvider(helper, wallpaperInfo)
    // Blocking stream and bitmap work runs on the IO dispatcher, and blurBitmap then runs back in
    // the caller's context.
    val decodedBitmap =
        withContext(Dispatchers.IO) {
            decodeSampledBitmap(
                streamProvider,
                helper,
                desiredSize,
                decodeFullImage,
                cropRect
            )
        }
    return decodedBitmap?.let {
        blurBitmap(it, context, blurRadius)
    }
}
