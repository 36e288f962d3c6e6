/*
 * Wraps the config call as a suspend function for executeAndGetBody.
 */
package app.net

import net.evreto.cuto.model.Config
import retrofit2.Response

class GetConfigAction(private val client: WallpaperApiClient) : suspend () -> Response<Config> {
    override suspend operator fun invoke() = client.api.getConfig()
}
