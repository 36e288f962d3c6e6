/*
 * Builds the Retrofit WallpaperService once, at construction, on the caller's OkHttp builder with
 * ApiParamsInterceptor added, and offers helpers that run calls through executeAndGetBody. That
 * method turns each outcome into a body or null and logs failures, so callers get null instead of
 * an Exception or an error response. Both action objects and lambdas fit its suspend-function
 * parameter.
 */
package app.net

import android.app.Application
import app.log.LoggerFactory
import api.WallpaperService
import com.google.gson.Gson
import net.evreto.cuto.model.Config
import net.evreto.cuto.model.CutoResponse
import net.evreto.cuto.model.Error
import net.evreto.cuto.model.Wallpaper
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WallpaperApiClient(
    application: Application,
    httpClientBuilder: OkHttpClient.Builder,
) {
    private val logger = LoggerFactory.getLogger("CutoApiClient")

    val api: WallpaperService

    init {
        val retrofit = Retrofit.Builder().run {
            baseUrl(apiBaseUrl)
            val gson = Gson()
            addConverterFactory(GsonConverterFactory.create(gson))
            client(
                httpClientBuilder.run {
                    // This changes the builder that was passed in, so the interceptor stays on it
                    // if the builder is reused.
                    addInterceptor(ApiParamsInterceptor(application))
                    build()
                },
            )
            build()
        }
        api = retrofit.create(WallpaperService::class.java)
    }

    suspend fun <T> executeAndGetBody(block: suspend () -> Response<T>): T? =
        try {
            val resp = block()
            if (resp.isSuccessful) {
                // This can still be null when a successful response has an empty body.
                resp.body()
            } else {
                val error =
                    Gson().fromJson(resp.errorBody()?.string(), Error::class.java)
                logger.warn("request ${resp.raw().request.url} failed: ${error?.error}")
                null
            }
        } catch (e: Exception) {
            logger.error("Exception when execute request", e)
            null
        }

    suspend fun getRandomWallpaper(tagId: Int?): Wallpaper? {
        if (tagId == null) {
            return executeAndGetBody { api.getRandomWallpaperFromAll() }
        }
        // The tagged endpoint returns a list, so an empty list gives null.
        val wallpapers = executeAndGetBody { api.getRandomWallpaperWithTag(tagId) }
        return wallpapers?.firstOrNull()
    }

    suspend fun getHomePage(cursor: String?, noCache: Boolean): CutoResponse? =
        executeAndGetBody(GetHomePageAction(this, cursor, noCache))

    suspend fun getConfig(): Config? = executeAndGetBody(GetConfigAction(this))
}
