package app.net

class GetCollectionsAction(private val client: WallpaperApiClient) {
    /**
     * Skips executeAndGetBody, so exceptions and error responses reach the caller unfiltered.
     */
    suspend operator fun invoke() = client.api.getCollections()
}
