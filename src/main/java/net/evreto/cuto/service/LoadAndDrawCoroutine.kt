/*
 * Reloads the wallpaper on the engine's dispatcher and, once that finishes, draws a frame and
 * sends a DrawFrame event.
 */
package net.evreto.cuto.service

import app.notification.EventManager
import kotlinx.coroutines.withContext

suspend fun loadAndDraw(
    engine: LiveWallpaperService.WallpaperEngine,
    type: Int?,
    force: Boolean,
    service: LiveWallpaperService,
) {
    withContext(engine.dispatcher) {
        reloadWallpaper(type, engine, service, force)
    }
    engine.drawFrame(null)
    service.eventManager.send(EventManager.EventState.DrawFrame)
}
