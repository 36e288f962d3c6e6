package app.navigation

import app.notification.AnalyticManager
import net.evreto.cuto.ui.main.MainActivity

/**
 * Click action of the "import local wallpaper" menu item: closes the menu,
 * logs the event and starts the import.
 */
class ImportLocalWallpaperFabAction(private val activity: MainActivity) : () -> Unit {
    /**
     * Steps run in this order, so the event is logged even if the import fails.
     */
    override fun invoke() {
        activity.closeMenu()
        AnalyticManager.logEvent("import_local_wallpaper")
        activity.importLocalWallpaper()
    }
}
