package helper

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import net.evreto.cuto.ui.progress.ProgressWallpaperOptions

private const val KEY_PROGRESS_WALLPAPER_ENABLED = "progressWallpaperEnabled"
private const val KEY_PROGRESS_WALLPAPER_CONFIG = "progressWallpaperConfig"

/**
 * The progress wallpaper as the progress wallpaper screen last set it (its options as Gson JSON
 * in the default preferences), and whether it is still the wallpaper to keep up to date.
 */
object PreferenceUtils {
    fun isProgressWallpaperEnabled(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PROGRESS_WALLPAPER_ENABLED, false)

    fun getProgressWallpaperConfig(context: Context): ProgressWallpaperOptions? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PROGRESS_WALLPAPER_CONFIG, null)
            ?.let { Gson().fromJson(it, ProgressWallpaperOptions::class.java) }

    /** [options] set (and kept up to date from now on), or null when another wallpaper was set. */
    fun setProgressWallpaper(context: Context, options: ProgressWallpaperOptions?) =
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putBoolean(KEY_PROGRESS_WALLPAPER_ENABLED, options != null)
            options?.let { putString(KEY_PROGRESS_WALLPAPER_CONFIG, Gson().toJson(it)) }
        }
}
