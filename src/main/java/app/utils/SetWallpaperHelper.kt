/*
 * Applies a chosen wallpaper to the lock screen, the home screen or both. It first records the
 * choice per screen in default shared preferences, then either asks LiveWallpaperService to redraw
 * or, on the legacy path, loads bitmaps and hands them to SetWallpaperDelegate. The legacy path
 * reads the screen settings back through WallpaperPrefs, so the preference writes in set must come
 * before the reload. Results of set reach listeners through EventManager. setWallpaperSeparately
 * and setWallpaperWithDelegate are the shared steps: load, scale to the real screen size, blur,
 * set, and recycle.
 */
package app.utils

import android.app.Application
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.preference.PreferenceManager
import app.delegate.SetWallpaperDelegate
import app.log.LoggerFactory
import app.model.ScreenSetting
import app.model.WallpaperSetting
import app.notification.EventManager
import com.google.gson.Gson
import helper.PreferenceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.service.LiveWallpaperService
import net.evreto.cuto.ui.progress.ProgressWallpaperOptions

class SetWallpaperHelper(
    private val appContext: Application,
    private val eventManager: EventManager,
    private val setWallpaperDelegate: SetWallpaperDelegate,
    private val wallpaperBitmapHelper: WallpaperBitmapHelper,
) {

    private val logger = LoggerFactory.getLogger(SetWallpaperHelper::class.java.simpleName)

    fun set(
        context: Context,
        setting: WallpaperSetting,
        option: Int,
        force: Boolean
    ) {
        // Without wallpaper info nothing is stored or sent, and no success or failure event is
        // emitted.
        val wallpaperInfo = setting.wallpaperInfo ?: run {
            logger.warn("set: wallpaperInfo is null")
            return
        }
        logger.info("Set wallpaper with setting $setting, option: $option")
        // Another wallpaper replaces the progress wallpaper: ProgressWallpaperWorker stops renewing it.
        PreferenceUtils.setProgressWallpaper(appContext, null)

        val visibleRect = setting.visibleRect

        // option is a bit mask of WallpaperManager flags. FLAG_SYSTEM or FLAG_LOCK together store
        // the same wallpaper and visible rect under both the lock and the main keys.
        if ((option and WallpaperManager.FLAG_LOCK) != 0) {
            appContext.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(appContext),
                Context.MODE_PRIVATE
            )
                .edit()
                .putString(
                    "lockScreenWallpaper",
                    WallpaperInfo.wallpaperInfoGson.toJson(wallpaperInfo, WallpaperInfo::class.java)
                )
                .putString(
                    "lockScreenVisibleRect",
                    Gson().toJson(visibleRect)
                )
                .apply()
        }

        if ((option and WallpaperManager.FLAG_SYSTEM) != 0) {
            appContext.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(appContext),
                Context.MODE_PRIVATE
            )
                .edit()
                .putString(
                    "mainScreenWallpaper",
                    WallpaperInfo.wallpaperInfoGson.toJson(wallpaperInfo, WallpaperInfo::class.java)
                )
                .putString(
                    "mainScreenVisibleRect",
                    Gson().toJson(visibleRect)
                )
                .apply()
        }

        // A live wallpaper service reads the stored settings itself, so only a change request is
        // sent. Otherwise the bitmap is set through the legacy API.
        if (WallpaperPrefs.isLiveWallpaperSupported(context)) {
            logger.info("Notify LiveWallpaperService wallpaper changed.")
            LiveWallpaperService.sendChangeRequest(context, option, force)
        } else {
            logger.info("Set wallpaper with legacy API.")
            // The job is not tied to any lifecycle and set returns before it finishes. The outcome
            // is known only through the event sent at the end.
            CoroutineScope(Dispatchers.IO).launch {
                // apply() updates the in-memory preferences at once, so these reads already see
                // the values written above.
                val lockScreenSetting = WallpaperPrefs.getLockScreenSetting(appContext)
                val mainScreenSetting = WallpaperPrefs.getMainScreenSetting(appContext)
                // When both screens resolve to equal settings, one bitmap is drawn and set with
                // the full option mask. Otherwise each selected screen gets its own bitmap.
                val success = if (lockScreenSetting == mainScreenSetting) {
                    setWallpaperWithDelegate(mainScreenSetting) {
                        setWallpaperDelegate.setWallpaper(it, option)
                    }
                } else {
                    setWallpaperSeparately(option, mainScreenSetting, lockScreenSetting)
                }
                logger.info("Set wallpaper with legacy API got result: $success")
                val event = if (success) {
                    EventManager.EventState.Success(wallpaperInfo)
                } else {
                    EventManager.EventState.Failure(wallpaperInfo)
                }
                eventManager.send(event)
            }
        }
    }

    /**
     * Draws the progress wallpaper of [config] at screen size, as the progress wallpaper screen
     * does, and sets it on its target screens; false when it could not be set.
     */
    fun setProgressWallpaper(config: ProgressWallpaperOptions): Boolean {
        val style = config.toYearProgressStyle(null)
        val size = getRealScreenSize(appContext)
        // The bitmap is rendered at full screen size and passed with the style's own target
        // screens, not a caller-chosen mask.
        return setWallpaperDelegate.setWallpaper(style.render(size.x, size.y), style.yearProgressTarget)
    }

    /**
     * Reapplies whatever is stored for both screens, for example after the settings change. It
     * sends no success or failure event.
     */
    fun setCurrentWallpaper() {
        if (WallpaperPrefs.isLiveWallpaperSupported(appContext)) {
            // A null option together with force true is passed to the service as the change
            // request.
            LiveWallpaperService.sendChangeRequest(appContext, null, true)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val lockScreenSetting = WallpaperPrefs.getLockScreenSetting(appContext)
                val mainScreenSetting = WallpaperPrefs.getMainScreenSetting(appContext)
                if (lockScreenSetting == mainScreenSetting) {
                    setWallpaperWithDelegate(mainScreenSetting) {
                        setWallpaperDelegate.setWallpaper(
                            it,
                            WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
                        )
                    }
                } else {
                    setWallpaperSeparately(
                        WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM,
                        mainScreenSetting,
                        lockScreenSetting,
                    )
                }
            }
        }
    }

    suspend fun setWallpaperSeparately(
        option: Int,
        mainScreenSetting: ScreenSetting,
        lockScreenSetting: ScreenSetting
    ): Boolean {
        // A screen whose flag is absent counts as set. With option FLAG_SYSTEM alone, wasLockSet
        // is true and the result depends only on the main screen.
        val wasLockSet = if ((option and WallpaperManager.FLAG_LOCK) != 0) {
            setWallpaperWithDelegate(lockScreenSetting, setWallpaperDelegate::setLockScreenWallpaper)
        } else {
            true
        }
        val wasSystemSet = if ((option and WallpaperManager.FLAG_SYSTEM) != 0) {
            setWallpaperWithDelegate(mainScreenSetting, setWallpaperDelegate::setMainScreenWallpaper)
        } else {
            true
        }
        return wasLockSet && wasSystemSet
    }

    /**
     * Produces the screen's bitmap and passes it to the delegate. It returns false when the
     * setting has no wallpaper info or loading yields no bitmap.
     */
    suspend fun setWallpaperWithDelegate(
        screenSetting: ScreenSetting,
        delegate: (Bitmap) -> Boolean
    ): Boolean {
        val wallpaperSetting = screenSetting.wallpaperSetting
        val wallpaperInfo = wallpaperSetting.wallpaperInfo
        val blurLevel = screenSetting.blurSetting.blurLevel
        // The real screen size caps the decoded bitmap's dimensions.
        val wallpaperMaxDimen = getRealScreenSize(appContext)
        val preferLegacy = WallpaperPrefs.isLegacyWallpaperPreferred(appContext)
        val bitmap = wallpaperInfo?.let {
            withContext(Dispatchers.IO) {
                loadWallpaper(
                    wallpaperBitmapHelper,
                    wallpaperInfo,
                    wallpaperSetting.visibleRect,
                    wallpaperMaxDimen,
                    preferLegacy,
                    appContext,
                    blurLevel
                )
            }
        }
        return bitmap?.let {
            val success = delegate(bitmap)
            // The bitmap is recycled as soon as the delegate returns, so a delegate must not keep
            // it for later use.
            bitmap.recycle()
            success
        } ?: false
    }

}
