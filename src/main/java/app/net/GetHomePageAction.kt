package app.net

class GetHomePageAction(
    private val client: WallpaperApiClient,
    private val homePageId: String,
    private val noCache: Boolean,
) {
    /**
     * Passes "no-cache" only when noCache is set, otherwise null; failures reach the caller.
     */
    suspend operator fun invoke() = client.api.getHomePage(
        homePageId, if (noCache) "no-cache" else null,
    )
}
