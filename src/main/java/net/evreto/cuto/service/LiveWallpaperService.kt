package net.evreto.cuto.service

import android.app.KeyguardManager
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import android.util.LruCache
import android.view.SurfaceHolder
import app.log.Logger
import app.log.LoggerFactory
import app.notification.AnalyticManager
import app.notification.EventManager
import app.utils.WallpaperBitmapHelper
import app.utils.getRealScreenSize
import app.utils.startActivitySafely
import app.wallpaper.WallpaperManager2
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.evreto.cuto.database.WallpaperInfo

/**
 * The app's live wallpaper: draws the wallpaper saved for the main or the lock screen (with its
 * blur) and loads it again when SetWallpaperHelper sends a change request.
 */
class LiveWallpaperService : WallpaperService() {
    val logger: Logger = LoggerFactory.getLogger("LiveWallpaperService")

    @Inject
    lateinit var bitmapHelper: WallpaperBitmapHelper

    @Inject
    lateinit var analytics: AnalyticManager

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var eventManager: EventManager

    override fun onCreate() {
        app.di.Injection.inject(this)
        super.onCreate()
        isRunning = true
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    override fun onCreateEngine(): Engine = WallpaperEngine()

    inner class WallpaperEngine : Engine() {
        val logger: Logger = LoggerFactory.getLogger("WallpaperEngine")

        /** Loads run one at a time, off the main thread. */
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        var screenLocked = false

        /** Nothing is drawn while the wallpaper for the shown screen is missing. */
        var paused = false

        /** What the main screen (currentWallpaper) and the lock screen (nextWallpaper) show. */
        var currentWallpaper: WallpaperInfo? = null
        var nextWallpaper: WallpaperInfo? = null

        var screenSize: Point = getRealScreenSize(application)

        /** Slot 0: lock screen, slot 1: main screen; keyed by the screen size. */
        val bitmapCaches = Array(2) { LruCache<String, Bitmap>(2) }

        var colorSource: WallpaperColors? = null

        fun getCachedBitmap(locked: Boolean): Bitmap? =
            bitmapCaches[if (locked) 0 else 1].get("${screenSize.x}${screenSize.y}")

        /** Drops the cached bitmap of the lock ([locked] true) or main screen, or of both (null). */
        fun evictCachedBitmaps(locked: Boolean?) {
            if (locked != false) bitmapCaches[0].evictAll()
            if (locked != true) bitmapCaches[1].evictAll()
        }

        /** Loads (if needed) and draws the wallpaper for [type] (a WallpaperManager flag, or null). */
        fun requestChange(type: Int?, force: Boolean) {
            scope.launch { loadAndDraw(this@WallpaperEngine, type, force, this@LiveWallpaperService) }
        }

        /** Draws [bitmap], or the cached one of the shown screen, scaled to cover the surface. */
        fun drawFrame(bitmap: Bitmap?) {
            if (paused) return
            val frame = bitmap ?: getCachedBitmap(screenLocked) ?: return
            val holder = surfaceHolder
            val canvas = try {
                holder.lockCanvas()
            } catch (e: Exception) {
                logger.error("Failed to lock canvas", e)
                null
            } ?: return
            try {
                val surface = holder.surfaceFrame
                val source = WallpaperBitmapHelper.centerCropRect(
                    surface.width(), surface.height(), frame.width, frame.height
                )
                canvas.drawBitmap(frame, source, Rect(0, 0, surface.width(), surface.height()), null)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            synchronized(engines) { engines.add(this) }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            screenSize = Point(width, height)
            requestChange(null, false)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (!visible) return
            val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            screenLocked = keyguard.isKeyguardLocked
            requestChange(null, false)
        }

        override fun onComputeColors(): WallpaperColors? = colorSource

        override fun onDestroy() {
            synchronized(engines) { engines.remove(this) }
            scope.cancel()
            dispatcher.close()
            super.onDestroy()
        }
    }

    object WallpaperChanger {
        /** Opens the system screen that sets this live wallpaper. */
        fun openWallpaperPicker(context: Context) {
            context.startActivitySafely(
                Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(context, LiveWallpaperService::class.java),
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        @Volatile
        var isRunning = false

        private val engines = mutableListOf<WallpaperEngine>()

        /**
         * Asks every running engine to load the saved wallpaper again: [option] is the
         * WallpaperManager flag mask that changed (null: both), [force] reloads a cached one too.
         */
        fun sendChangeRequest(context: Context, option: Int?, force: Boolean) {
            val running = synchronized(engines) { engines.toList() }
            running.forEach { it.requestChange(option, force) }
        }
    }
}
