package app.navigation

import app.notification.AnalyticManager
import net.evreto.cuto.ui.main.MainActivity

/**
 * Click action of the random wallpaper menu item: closes the menu,
 * logs the event and picks a random wallpaper.
 */
class RandomFabAction(private val activity: MainActivity) : () -> Unit {
    /**
     * The event is logged before the random pick, even if that pick fails.
     */
    override fun invoke() {
        activity.closeMenu()
        AnalyticManager.logEvent("click_random_fab")
        activity.randomWallpaper()
    }
}
