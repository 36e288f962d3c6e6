/*
 * Wraps the call for today's wallpaper as a suspend function for executeAndGetBody.
 */
package app.net

import net.evreto.cuto.model.Wallpaper
import retrofit2.Response

class GetTodayWallpaperAction(private val client: WallpaperApiClient) : suspend () -> Response<Wallpaper> {
    override suspend operator fun invoke() = client.api.getTodayWallpaper()
}
