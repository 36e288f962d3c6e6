package app.net

class GetTagDetailAction(
    private val client: WallpaperApiClient,
    private val tagId: Int,
) {
    /**
     * Skips executeAndGetBody, so exceptions and error responses reach the caller unfiltered.
     */
    suspend operator fun invoke() = client.api.getTagDetail(tagId)
}
