/*
 * The factory is given the shared managers, helpers and database once. createWorker then matches
 * the requested worker class name against three worker classes and builds the matching one. Each
 * worker gets only the dependencies its constructor takes, along with WorkManager's context and
 * parameters.
 */
package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.iap.manager.IapManager
import app.manager.PrivacyManager
import app.notification.AnalyticManager
import app.notification.AppNotificationManager
import app.notification.EventManager
import app.utils.SetWallpaperHelper
import app.wallpaper.WallpaperManager2
import net.evreto.cuto.database.main.AppDatabase
import net.evreto.cuto.worker.DailyTaskWorker
import net.evreto.cuto.worker.ProgressWallpaperWorker
import net.evreto.cuto.worker.SetWallpaperWorker

/**
 * The app's WorkManager factory: builds the workers that need the app's managers. Any other
 * worker class is left to WorkManager's default factory (null).
 */
class AppWorkerFactory(
    private val iapManager: IapManager,
    private val notificationManager: AppNotificationManager,
    private val analyticManager: AnalyticManager,
    private val wallpaperManager: WallpaperManager2,
    private val eventManager: EventManager,
    private val setWallpaperHelper: SetWallpaperHelper,
    private val database: AppDatabase,
) : WorkerFactory() {
    /**
     * workerClassName is compared with each class's fully qualified Java name, so a worker is
     * built here only when its class name matches exactly.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = when (workerClassName) {
        SetWallpaperWorker::class.java.name -> SetWallpaperWorker(
            appContext,
            workerParameters,
            iapManager,
            notificationManager,
            analyticManager,
            wallpaperManager,
            eventManager,
            setWallpaperHelper,
        )
        // PrivacyManager is created anew for every DailyTaskWorker from the app context, unlike
        // the other dependencies, which are the factory's shared instances.
        DailyTaskWorker::class.java.name ->
            DailyTaskWorker(appContext, workerParameters, analyticManager, PrivacyManager(appContext), database)
        ProgressWallpaperWorker::class.java.name ->
            ProgressWallpaperWorker(appContext, workerParameters, setWallpaperHelper)
        else -> null
    }
}
