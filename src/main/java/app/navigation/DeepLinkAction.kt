/*
 * Forwards a (deepLink, title) callback to MainActivity.openDeepLink, adding the stored navigation
 * controller as the last argument.
 */
package app.navigation

import androidx.navigation.NavHostController
import net.evreto.cuto.ui.main.MainActivity

class DeepLinkAction(private val activity: MainActivity, private val navigator: NavHostController) :
    (String, String) -> Unit {
    override fun invoke(
        deepLink: String,
        title: String,
    ) {
        activity.openDeepLink(deepLink, title, navigator)
    }
}
