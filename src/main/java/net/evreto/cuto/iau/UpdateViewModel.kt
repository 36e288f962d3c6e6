/*
 * Downloads the update package for a given release into the app cache and publishes the result as
 * LiveData that the install activity observes. The state starts Idle and becomes Ready with the
 * file or Failed, and a separate loading flag is true only while a download runs.
 * saveToDownloadFolder copies a Ready file to the public download folder. It uses MediaStore on
 * Android Q and later, and a plain file in the public downloads directory before that.
 */
package net.evreto.cuto.iau

import android.app.Application
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import javax.inject.Inject
import app.net.apiBaseUrl
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.Request
import kotlinx.coroutines.launch
import app.log.LoggerFactory
import okhttp3.OkHttpClient
import okio.Sink
import okio.buffer
import okio.sink
import okio.source

/**
 * The builder parameter lets callers supply a preconfigured OkHttp builder. By default a plain one
 * is used.
 */
class UpdateViewModel @JvmOverloads @Inject constructor(
    private val application: Application,
    httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
) : AndroidViewModel(application) {

    private val logger = LoggerFactory.getLogger("UpdateViewModel")

    /**
     * Latest download coroutine, checked so a second download does not start while one is active.
     */
    private var job: Job? = null

    private val httpClient = httpClientBuilder.build()

    private val _state = MutableLiveData<UiState>(UiState.Idle)

    val state: LiveData<UiState>
        get() = _state

    private val mutableLoading = MutableLiveData(false)

    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Downloads the package of release [versionCode] from the app's backend into the cache; the
     * state becomes Ready with the file, or Failed. A download under way is not started again.
     */
    fun download(versionCode: String) {
        // A no-op while a download is active or once a file is Ready. After Failed, a new call
        // retries.
        if (job?.isActive == true || _state.value is UiState.Ready) return
        mutableLoading.value = true
        job = viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the state is set there after the IO
            // block returns.
            _state.value = try {
                withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(apiBaseUrl + "update/$versionCode/apk/").build()
                    httpClient.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        // Each download writes the same cache file name, so a later download
                        // overwrites the earlier one.
                        val file = File(application.cacheDir, "update.apk")
                        file.sink().buffer().use { it.writeAll(response.body!!.source()) }
                        UiState.Ready(file)
                    }
                }
            } catch (e: Exception) {
                logger.warn("Failed to download the update", e)
                UiState.Failed
            }
            // Cleared after both success and failure.
            mutableLoading.value = false
        }
    }

    sealed class UiState {
        object Idle : UiState()
        class Ready(val file: File) : UiState()
        object Failed : UiState()
    }

    /**
     * Captures the Ready state at call time and does nothing in any other state.
     */
    fun saveToDownloadFolder() {
        val uiState = _state.value
        if (uiState is UiState.Ready) {
            // The copy runs on the IO dispatcher, off the main thread. A failure (no MediaStore
            // entry or stream, no download folder, the downloaded file gone) is logged instead of
            // crashing the app.
            viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                logger.warn("Failed to save the update to the download folder", e)
            }) {
                val sink: Sink
                // Suppresses the deprecation of the public-directory API used before Q.
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values =
                        ContentValues().apply {
                            put(MediaStore.Downloads.DISPLAY_NAME, "Cuto.apk")
                            put(
                                MediaStore.Downloads.MIME_TYPE,
                                "application/vnd.android.package-archive"
                            )
                        }
                    val uri =
                        application.contentResolver.insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            values
                        )
                            ?: throw IOException("Failed to create file in MediaStore")
                    sink = application.contentResolver.openOutputStream(uri)?.sink()
                        ?: throw IOException("Failed to create file in MediaStore")
                } else {
                    val downloadDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    )
                    // Creates the download directory if it is missing. Failure to create it ends
                    // the copy through the exception handler.
                    if (!downloadDir.exists()) {
                        if (!downloadDir.mkdirs()) {
                            throw RuntimeException("Cannot find or create download folder")
                        }
                    }
                    // The file sink truncates any existing Cuto.apk before writing.
                    val downloadFile = File(downloadDir, "Cuto.apk")
                    sink = downloadFile.sink()
                }
                // Both streams are closed by use, including when the copy throws.
                sink.buffer().use { bufferedSink ->
                    uiState.file.source().use { source ->
                        bufferedSink.writeAll(source)
                    }
                }
            }
        }
    }
}
