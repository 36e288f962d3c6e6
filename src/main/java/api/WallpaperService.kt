package api

import net.evreto.cuto.model.Config
import net.evreto.cuto.model.CutoResponse
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's v2 wallpaper API, relative to the base URL that WallpaperApiClient sets.
 */
interface WallpaperService {
    /** A page of issues; a null cursor is the first page, the next one comes from CutoResponse.next. */
    @GET("home/")
    suspend fun getHomePage(
        @Query("cursor") cursor: String?,
        @Header("Cache-Control") cacheControl: String?,
    ): Response<CutoResponse>

    @GET("config/")
    suspend fun getConfig(): Response<Config>

    @GET("collections/")
    suspend fun getCollections(): Response<List<TagDetail>>

    @GET("tags/{id}/")
    suspend fun getTagDetail(@Path("id") tagId: Int): Response<TagDetail>

    @GET("today/")
    suspend fun getTodayWallpaper(): Response<Wallpaper>

    @GET("random/")
    suspend fun getRandomWallpaperFromAll(): Response<Wallpaper>

    @GET("tags/{id}/random/")
    suspend fun getRandomWallpaperWithTag(@Path("id") tagId: Int): Response<List<Wallpaper>>
}
