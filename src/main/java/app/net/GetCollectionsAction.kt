/*
 * Wraps the collections call as a suspend function so it can be passed to executeAndGetBody.
 */
package app.net

import net.evreto.cuto.model.TagDetail
import retrofit2.Response

class GetCollectionsAction(private val client: WallpaperApiClient) : suspend () -> Response<List<TagDetail>> {
    override suspend operator fun invoke() = client.api.getCollections()
}
