/*
 * Builds a RealChain over the loader's interceptors that wraps the given chain and records whether
 * a bitmap is already present, then returns whatever proceed yields.
 */
package app.imageloader

import android.graphics.Bitmap
import options.Options
import pipeline.RealChain
import request.ImageRequest

class ExecuteMainCoroutine(
    private val request: ImageRequest,
    private val loader: WallpaperManager2,
    private val options: Options,
    private val chain: Chain,
    private val bitmap: Bitmap?,
) {
    suspend fun run(): Any? {
        // Only the presence of the bitmap is recorded; the bitmap itself is not passed on.
        val hasBitmap = if (bitmap != null) {
            true
        } else {
            false
        }
        val nextChain = RealChain(request, loader.interceptors, 0, request, options, chain, hasBitmap)
        return nextChain.proceed(request)
    }
}
