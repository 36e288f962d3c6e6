/*
 * Declares one method that takes a LiveWallpaperService instance for injection.
 */
package app.service

import net.evreto.cuto.service.LiveWallpaperService

interface LiveWallpaperServiceInjector {
    fun injectLiveWallpaperService(service: LiveWallpaperService)
}
