/*
 * Wraps reloadWallpaperBitmap in runBlocking, so the calling thread blocks until the bitmap reload
 * completes.
 */
package net.evreto.cuto.service

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

suspend fun reloadWallpaper(
    type: Int?,
    engine: LiveWallpaperService.WallpaperEngine,
    service: LiveWallpaperService,
    force: Boolean,
) = runBlocking(EmptyCoroutineContext) {
    reloadWallpaperBitmap(type, engine, service, force)
}
