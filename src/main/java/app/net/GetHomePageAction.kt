/*
 * Wraps the home page call for executeAndGetBody; noCache set to true passes no-cache, and false
 * passes null.
 */
package app.net

import net.evreto.cuto.model.CutoResponse
import retrofit2.Response

class GetHomePageAction(
    private val client: WallpaperApiClient,
    private val homePageId: String?,
    private val noCache: Boolean,
) : suspend () -> Response<CutoResponse> {
    override suspend operator fun invoke() = client.api.getHomePage(
        homePageId, if (noCache) "no-cache" else null,
    )
}
