/*
 * Adds a fixed set of device and locale query parameters to API requests sent through OkHttp. The
 * values are read once, in the constructor, so later changes to language, time zone or the stored
 * device ID are not picked up. intercept passes through any request outside apiBaseUrl, and any
 * URL that has an account path segment, without changing it; other requests get every entry of
 * params added to the URL.
 */
package app.net

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.TimeZone

class ApiParamsInterceptor(app: Application) : Interceptor {
    val params: Map<String, String>

    init {
        @Suppress("DEPRECATION")
        val screenWHA = run {
            val display = (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
            Point().apply { display.getRealSize(this) }.run {
                val density = app.resources.displayMetrics.density
                "${x}x${y}x$density"
            }
        }
        val locale = Locale.getDefault()

        params = mapOf(
            "lang" to locale.language,
            "region" to locale.country,
            "build" to "2.6.15",
            "os" to "android",
            "osv" to Build.VERSION.RELEASE,
            "did" to PreferenceManager.getDefaultSharedPreferences(app)
                .getString("deviceId", "")!!,
            "tz" to TimeZone.getDefault().id,
            "ds" to screenWHA,
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url = request.url
        // interceptor for api v2
        if (!url.toString().startsWith(apiBaseUrl)) {
            return chain.proceed(request)
        }

        // don't add params to account requests
        if (url.pathSegments.contains("account")) {
            return chain.proceed(request)
        }
        // append every common param as a query parameter
        val newUrl = url.newBuilder().apply {
            params.forEach { entry ->
                addQueryParameter(entry.key, entry.value)
            }
        }.build()

        val newRequest = request.newBuilder().url(newUrl).build()

        return chain.proceed(newRequest)
    }
}
