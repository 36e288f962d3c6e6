/*
 * Performs process-wide setup for the app. onCreate creates a device id once, routes
 * java.util.logging output to rotating files under the cache directory, starts App Center
 * analytics and crash reporting with a crash listener, registers shortcuts, schedules two
 * background worker types, and adds a process lifecycle observer. That observer starts wallpaper
 * sync when the app resumes and stops it when the app stops. The class also supplies the
 * WorkManager configuration that uses the injected worker factory, and the Coil image loader built
 * on the injected OkHttp builder. The companion initializer calls DccApplication.initDcc once,
 * when the class is initialized.
 */
package net.evreto.cuto

import amimo.dcc.DccApplication
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import app.di.DiskCacheFactory
import app.di.InjectingApplication
import app.di.MemoryCacheFactory
import app.log.Logger
import app.log.LoggerFactory
import app.logging.LogConfigurator
import app.logging.LogFileAppender
import app.logging.LogFileHandler
import app.notification.AnalyticManager
import app.notification.AppShortcutManager
import app.notification.BackgroundWorkerManager
import app.notification.ensureAutoChangeWallpaperSetting
import app.utils.CrashListener
import app.utils.isAutoChangeEnabled
import app.wallpaper.WallpaperManager2
import app.work.AppWorkerFactory
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import worker.WorkerType
import java.io.File
import java.util.UUID
import java.util.logging.LogManager
import javax.inject.Inject

class CutoApplication : InjectingApplication(), Configuration.Provider, ImageLoaderFactory {
    val logger: Logger = LoggerFactory.getLogger("CutoApplication")

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var backgroundWorkerManager: BackgroundWorkerManager

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var okHttpClient: OkHttpClient.Builder

    @Inject
    lateinit var appShortcutManager: AppShortcutManager

    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        // ProcessLifecycleOwner calls this when the app as a whole comes to the foreground, not
        // for each activity.
        override fun onResume(owner: LifecycleOwner) {
            logger.info("App resumed: 2.6.15 (1652241227)")

            if (this@CutoApplication.isAutoChangeEnabled()) {
                // Starts a scope not tied to any lifecycle, so the setting check runs off the main
                // thread and is not cancelled when the app stops.
                CoroutineScope(Dispatchers.IO).launch {
                     ensureAutoChangeWallpaperSetting(applicationContext)
                }
            }

            // Send daily event info
            analyticManager.sendDailyEvent()
            wallpaperManager.startSync()
        }

        override fun onStop(owner: LifecycleOwner) {
            logger.info("App stopped")
            // Pairs with startSync in onResume, so sync runs only while the app is in the
            // foreground.
            wallpaperManager.stopSync()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Generate deviceId
        val saved = PreferenceManager.getDefaultSharedPreferences(this).getString("deviceId", "")!!
        if (saved.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("deviceId", UUID.randomUUID().toString()).apply()
        }

        LogConfigurator.initialize()
        val fileHandler = LogFileHandler(
            this,
            LogConfigurator.config.formatterFactory.create("%date %level [%thread] %name - %message%newline")
        )
        // Each log file is capped at 5 * 1000 * 1000 = 5,000,000 bytes.
        fileHandler.maxFileSize = 5 * 1000 * 1000
        LoggerFactory.getLogger("DiagnosticUtil")
        val directory = File(cacheDir, "log").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        val fileName = "cuto.%g.%u.log"
        // Log files are placed in the cache log directory, which is created above if absent.
        fileHandler.filePattern = File(directory.absolutePath, fileName).absolutePath
        LogConfigurator.initialize()
        run {
            // Every root handler that is a LogFileAppender or a subclass of it is removed before
            // the new file handler is added below.
            val rootLogger: java.util.logging.Logger = LogManager.getLogManager().getLogger("")
            rootLogger.handlers.filter {
                LogFileAppender::class.java.isAssignableFrom(it.javaClass)
            }.forEach {
                rootLogger.removeHandler(it)
            }
        }
        java.util.logging.Logger.getLogger("")
            .addHandler(fileHandler)

        // The listener is set before AppCenter.start, so it is in place when Crashes begins
        // running.
        Crashes.setListener(CrashListener(this))
        AppCenter.start(
            this, *arrayOf(
                Analytics::class.java,
                Crashes::class.java
            )
        )

        appShortcutManager.registerShortcuts()
        // Scheduling runs on every process start, not only on the first launch.
        backgroundWorkerManager.schedule(WorkerType.DAILY_TASK)
        backgroundWorkerManager.schedule(WorkerType.PROGRESS_WALLPAPER)
        // The observer is added last, so onResume runs only after logging, App Center and the
        // injected managers are set up.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    /**
     * WorkManager creates workers through the injected factory and logs at DEBUG level and above.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()

    override fun newImageLoader(): ImageLoader {
        // Each call builds a new OkHttpClient from the shared injected builder, and memory and
        // disk caches are configured from this application context.
        return ImageLoader.Builder(this@CutoApplication).apply {
            memoryCache(MemoryCacheFactory(this@CutoApplication))
            diskCache(DiskCacheFactory(this@CutoApplication))
            callFactory(okHttpClient.build())
        }.build()
    }

    companion object {
        init {
            DccApplication.initDcc()
        }
    }
}
