/*
 * Turns app events into AppCenter trackEvent calls, one method per event kind, with enums, numbers
 * and flags converted to string properties. The daily event also keeps the last day it was sent in
 * the default shared preferences. The companion's logEvent needs no instance.
 */
package app.notification

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.utils.ShortcutType
import com.microsoft.appcenter.analytics.Analytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sends the app's usage events to AppCenter Analytics.
 */
class AnalyticManager(private val application: Application) {

    /**
     * The constant's name is sent as the type property, so renaming a constant changes the
     * recorded value.
     */
    enum class ChangeType { AUTO, SHORTCUT }

    /**
     * MANUAL is the only source; its name is sent as the source property.
     */
    enum class Source { MANUAL }

    /**
     * Sends "daily_active" at most once per calendar day; the day last sent is kept in the
     * default preferences.
     */
    fun sendDailyEvent() {
        // Opens the same file that the default preferences use, looked up by its name.
        val prefs = application.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(application), Context.MODE_PRIVATE
        )
        // SimpleDateFormat uses the device's default time zone, so the day changes at local
        // midnight.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The stored day equals today, so nothing is tracked.
        if (prefs.getString(SP_LAST_DAILY_EVENT, null) == today) return
        Analytics.trackEvent("daily_active")
        // The day is recorded only after tracking, and apply() writes it asynchronously.
        prefs.edit().putString(SP_LAST_DAILY_EVENT, today).apply()
    }

    fun logSetWallpaper(source: Source) {
        Analytics.trackEvent("set_wallpaper", mapOf("source" to source.name))
    }

    /**
     * A null interval or offset is left out instead of being sent as text. For example, interval
     * 15 with a null offset yields the properties type, source and interval="15".
     */
    fun logWallpaperChange(type: ChangeType, source: ShortcutType, interval: Number?, offset: Number?) {
        val properties = hashMapOf("type" to type.name, "source" to source.name)
        interval?.let { properties["interval"] = it.toString() }
        offset?.let { properties["offset"] = it.toString() }
        Analytics.trackEvent("change_wallpaper", properties)
    }

    /**
     * isSuccess is sent as "true" or "false", and message is added only when it is non-null.
     */
    fun trackPurchase(source: String, message: String?, isSuccess: Boolean) {
        val properties = hashMapOf("source" to source, "isSuccess" to isSuccess.toString())
        message?.let { properties["message"] = it }
        Analytics.trackEvent("purchase", properties)
    }

    /**
     * The downloaded flag is sent under the key "download".
     */
    fun trackCacheHit(message: String, downloaded: Boolean, cached: Boolean) {
        Analytics.trackEvent(
            "wallpaper_cache",
            mapOf("message" to message, "download" to downloaded.toString(), "cached" to cached.toString())
        )
    }

    companion object {
        /**
         * The preference key under which the last sent day is stored.
         */
        private const val SP_LAST_DAILY_EVENT = "lastDailyEventDay"

        /**
         * Static, so callers without an instance, such as ImportLocalWallpaperFabAction, can send
         * a bare event with no properties.
         */
        fun logEvent(name: String) {
            Analytics.trackEvent(name)
        }
    }
}
