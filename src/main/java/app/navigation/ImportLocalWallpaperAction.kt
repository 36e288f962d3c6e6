/*
 * Click handler that runs the activity's prepareAction, logs an "import_local_wallpaper" analytics
 * event, then starts the local wallpaper import.
 */
package app.navigation

import app.notification.AnalyticManager
import net.evreto.cuto.ui.main.MainActivity

class ImportLocalWallpaperAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.prepareAction()
        AnalyticManager.logEvent("import_local_wallpaper")
        MainActivity.importLocalWallpaper(activity)
    }
}
