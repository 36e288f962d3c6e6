package app.net

class GetConfigAction(private val client: WallpaperApiClient) {
    /**
     * Skips executeAndGetBody, so exceptions and error responses reach the caller directly.
     */
    suspend operator fun invoke() = client.api.getConfig()
}
