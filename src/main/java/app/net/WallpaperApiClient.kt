package app.net

import V6.c_2
import api.WallpaperService
import com.google.gson.Gson
import f5.u_2
import net.evreto.cuto.model.Error
import net.evreto.cuto.model.Wallpaper
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WallpaperApiClient(
    httpClientBuilder: OkHttpClient.Builder,
) {
    private val logger = c_2.b("CutoApiClient")

    val api: WallpaperService

    init {
        val retrofit = Retrofit.Builder().run {
            a()
            val gson = Gson()
            addConverterFactory(GsonConverterFactory.create(gson))
            client(
                httpClientBuilder.run {
                    a(WallpaperApiInterceptor())
                    build()
                },
            )
            build()
        }
        api = retrofit.create(WallpaperService::class.java)
    }

    /**
     * Yields null on a non-2xx status or any thrown exception, so callers cannot tell these apart.
     * A successful response with no body is also null.
     */
    suspend fun <T> executeAndGetBody(block: suspend () -> Response<T>): T? =
        try {
            val resp = block()
            if (resp.isSuccessful) {
                resp.body()
            } else {
                val error =
                    Gson().b(Error::class.java, resp.errorBody()?.string())
                logger.b("request ${resp.raw().request.url} failed: ${error?.error}")
                null
            }
        } catch (e: Exception) {
            logger.e("Exception when execute request", e)
            null
        }

    suspend fun getRandomWallpaper(tagId: Int?): Wallpaper? {
        // A null tagId draws from all wallpapers; otherwise a tag-specific request is made, and
        // null is returned if it fails.
        if (tagId == null) {
            return executeAndGetBody { api.getRandomWallpaperFromAll() }
        }
        val wallpapers = executeAndGetBody { api.getRandomWallpaperWithTag(tagId) }
        return wallpapers?.let { u_2.T0(it) }
    }
}
