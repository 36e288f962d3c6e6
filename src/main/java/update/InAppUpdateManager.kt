package update

import android.app.Application
import android.os.Build
import app.log.LoggerFactory
import app.net.apiBaseUrl
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Self-update: asks the app's own backend for its newest release. No store update service is
 * involved; the download and install are InAppUpdateActivity's.
 */
class InAppUpdateManager(private val application: Application) {
    private val logger = LoggerFactory.getLogger("InAppUpdateManager")
    private val httpClient = OkHttpClient()

    class Release(
        @SerializedName("version_code") val versionCode: Long,
        @SerializedName("version_name") val versionName: String,
    )

    /** The newest release, or null when the backend names none or cannot be reached. */
    suspend fun latestRelease(): Release? = withContext(Dispatchers.IO) {
        try {
            httpClient.newCall(Request.Builder().url(apiBaseUrl + "update/").build()).execute().use {
                if (it.isSuccessful) Gson().fromJson(it.body!!.string(), Release::class.java) else null
            }
        } catch (e: Exception) {
            logger.warn("Failed to check for an update", e)
            null
        }
    }

    /** True when the backend's newest release is newer than the installed one. */
    suspend fun isUpdateAvailable(): Boolean {
        val release = latestRelease() ?: return false
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        @Suppress("DEPRECATION")
        val installed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        return release.versionCode > installed
    }
}
