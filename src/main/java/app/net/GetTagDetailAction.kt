/*
 * Wraps the detail call for one fixed tag id as a suspend function for executeAndGetBody.
 */
package app.net

import net.evreto.cuto.model.TagDetail
import retrofit2.Response

class GetTagDetailAction(
    private val client: WallpaperApiClient,
    private val tagId: Int,
) : suspend () -> Response<TagDetail> {
    override suspend operator fun invoke() = client.api.getTagDetail(tagId)
}
