/*
 * Click handler for the random button: it runs prepareAction, logs a "click_random_fab" event,
 * then delegates to the activity.
 */
package app.navigation

import app.notification.AnalyticManager
import net.evreto.cuto.ui.main.MainActivity

class RandomFabClickAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.prepareAction()
        AnalyticManager.logEvent("click_random_fab")
        MainActivity.onRandomFabClick(activity)
    }
}
