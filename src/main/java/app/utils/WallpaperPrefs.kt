/*
 * Reads and writes the app's default shared preferences for wallpaper behaviour: auto-change
 * switches and interval, the stored wallpaper and visible rect per screen, blur levels, live or
 * legacy mode, purchase details and timestamps. SetWallpaperHelper writes the per-screen wallpaper
 * and rect keys, and the screen-setting getters rebuild them into ScreenSetting values for
 * comparison and loading. Every accessor opens the same preferences file by name, and missing or
 * unreadable values fall back to defaults instead of throwing, except the interval parse.
 */
package app.utils

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.preference.PreferenceManager
import com.google.gson.Gson
import app.wallpaper.data.PurchaseSource
import app.model.BlurSetting
import app.model.ScreenSetting
import app.model.WallpaperSetting
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo

/**
 * Extension form of the same auto-change check, for call sites that hold a Context.
 */
fun Context.isAutoChangeEnabled(): Boolean = WallpaperPrefs.isAutoChangeEnabled(this)

fun isWallpaperChangeEnabled(app: Application): Boolean = WallpaperPrefs.isWallpaperChangeEnabled(app)

object WallpaperPrefs {

    // Returns the default preferences file, the same one that every accessor below opens directly.
    fun sharedPreferences(app: Context) = app.getSharedPreferences(
        PreferenceManager.getDefaultSharedPreferencesName(app),
        Context.MODE_PRIVATE
    )

    fun isAutoChangeEnabled(app: Context): Boolean {
        return app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getBoolean(app.getString(R.string.auto_change_wallpaper_key), false)
    }

    fun getIntervalHours(app: Context): Int {
        val intervalText = app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(app.getString(R.string.interval_select_key), "3")!!
        // The stored text defaults to "3" hours. A non-numeric value makes toInt throw
        // NumberFormatException.
        return intervalText.toInt()
    }

    fun getFitModeText(app: Context): String {
        return app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(app.getString(R.string.interval_text_key), "3")!!
    }

    fun isWallpaperChangeEnabled(app: Application): Boolean {
        return app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getBoolean(app.getString(R.string.wallpaper_change_key), false)
    }

    // With no stored choice, legacy mode is preferred exactly when live wallpaper is not
    // supported.
    fun isLegacyWallpaperPreferred(app: Context): Boolean {
        return app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getBoolean(
            app.getString(R.string.legacy_wallpaper_key),
            !isLiveWallpaperSupported(app)
        )
    }

    // Pairs the lock screen wallpaper setting with its blur level, which defaults to 0.
    fun getLockScreenSetting(app: Context): ScreenSetting {
        return ScreenSetting(
            getLockScreenWallpaperSetting(app),
            BlurSetting(
                blurLevel = app.getSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferencesName(app),
                    Context.MODE_PRIVATE
                ).getInt("lockScreenBlurLevel", 0)
            )
        )
    }

    fun getLockScreenWallpaperSetting(app: Context): WallpaperSetting {
        // Falls back to the wallpaper under "currentViewingWallpaperUrl" when no lock screen
        // wallpaper was stored.
        val wallpaperInfo = getWallpaperInfo(
            app,
            "lockScreenWallpaper"
        ) ?: getWallpaperInfo(app, "currentViewingWallpaperUrl")
        val visibleRectJson = app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(
            "lockScreenVisibleRect", ""
        )
        // Any exception, including the cast failing on a null parse of an absent value, leaves the
        // rect null.
        val visibleRect = try {
            Gson().fromJson(visibleRectJson, Rect::class.java) as Rect
        } catch (e: Exception) {
            null
        }
        return WallpaperSetting(
            wallpaperInfo = wallpaperInfo,
            visibleRect = visibleRect
        )
    }

    fun getMainScreenSetting(app: Context): ScreenSetting {
        return ScreenSetting(
            getMainScreenWallpaperSetting(app),
            BlurSetting(
                blurLevel = app.getSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferencesName(app),
                    Context.MODE_PRIVATE
                ).getInt("mainScreenBlurLevel", 0)
            )
        )
    }

    fun getMainScreenWallpaperSetting(app: Context): WallpaperSetting {
        // Uses the same fallback as the lock screen, so a user who chose nothing for either screen
        // gets equal wallpaper info on both.
        val wallpaperInfo = getWallpaperInfo(
            app,
            "mainScreenWallpaper"
        ) ?: getWallpaperInfo(app, "currentViewingWallpaperUrl")
        val visibleRect = app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(
            "mainScreenVisibleRect", ""
        ).let {
            // A missing or malformed rect becomes null rather than an error.
            try {
                Gson().fromJson(it, Rect::class.java) as Rect
            } catch (e: Exception) {
                null
            }
        }
        return WallpaperSetting(
            wallpaperInfo = wallpaperInfo,
            visibleRect = visibleRect
        )
    }

    fun getPaidEmail(app: Context): String = app.getSharedPreferences(
        PreferenceManager.getDefaultSharedPreferencesName(app),
        Context.MODE_PRIVATE
    ).getString(
        "paidEmail", ""
    )!!

    // Unknown or absent mode names make valueOf throw, which falls back to RANDOM.
    fun getAutoChangeMode(app: Context): ShortcutType {
        val modeText = app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(app.getString(R.string.auto_change_mode_key), null) ?: ""
        return try {
            ShortcutType.valueOf(modeText)
        } catch (e: Exception) {
            ShortcutType.RANDOM
        }
    }

    // Needs both the platform's live wallpaper feature and the user preference. The feature check
    // alone gives false on devices without it, whatever is stored.
    fun isLiveWallpaperSupported(app: Context): Boolean {
        return app.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LIVE_WALLPAPER)
                && app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getBoolean(
            app.getString(R.string.live_wallpaper_key),
            Build.MANUFACTURER.contains("google") // Default to true for Google devices
        )
    }

    // A missing key passes an empty string to WallpaperInfo.fromJson, which decides what that
    // yields.
    fun getWallpaperInfo(app: Context, key: String): WallpaperInfo? {
        val json = app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).getString(key, "")!!
        return WallpaperInfo.fromJson(json)
    }

    fun setLastAutoChangeTime(app: Context, time: Long) {
        app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).edit().putLong(
            "lastAutoChangeWallpaperTime",
            time
        ).apply()
    }

    // Stores the source's value string, replacing any source saved before.
    fun savePurchaseSource(app: ContextWrapper, source: PurchaseSource) {
        app.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(app),
            Context.MODE_PRIVATE
        ).edit()
            .putString("purchaseSource", source.value)
            .apply()
    }
}
