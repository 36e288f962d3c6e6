/*
 * Helpers for clearing and measuring cache files, reading the full display size, checking whether
 * the app's own live wallpaper is set, and opening view intents. Every launch path ends in
 * startActivitySafely, which shows a short toast instead of throwing when no app can handle the
 * intent.
 */
package app.utils

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import android.widget.Toast
import net.evreto.cuto.R
import net.evreto.cuto.service.LiveWallpaperService
import java.io.File

fun clearCacheDir(context: Context) {
    val cacheDir = context.cacheDir
    cacheDir.deleteRecursively()
}

/**
 * Sums file lengths depth-first. A plain file returns its own length, and a directory whose
 * listing fails gives null, which counts as empty.
 */
fun folderSize(directory: File): Long {
    var length: Long = 0
    if (directory.isDirectory) {
        for (file in directory.listFiles() ?: emptyArray()) {
            length += folderSize(file)
        }
    } else {
        length += directory.length()
    }
    return length
}

fun getRealScreenSize(application: Application): Point {
    val point = Point()
    val wm = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealSize(point)
    return point
}

/**
 * Below Android 13 the current wallpaper's package is compared with this app's package, and a
 * static wallpaper gives null, so the result is false. From 13 on, the answer is the service's own
 * running flag.
 */
fun isLiveWallpaperActive(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        val component = WallpaperManager.getInstance(context).wallpaperInfo
        component?.packageName == context.packageName
    } else {
        LiveWallpaperService.isRunning
    }
}

fun openUrl(context: Context, targetUrl: String) {
    context.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
}

/**
 * fallbackUrl is tried only when no app can show targetUrl, and a failure there ends in the toast.
 */
fun openUrlWithFallback(context: Context, targetUrl: String, fallbackUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        openUrl(context, fallbackUrl)
    }
}

fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Opens [intent] from [activity]; with no app to handle it, a toast says so.
 */
fun openIntent(activity: Activity, intent: Intent) = activity.startActivitySafely(intent)
