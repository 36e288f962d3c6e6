/*
 * Adapts an (index, title) category callback to MainActivity.openCategory, passing the stored
 * navigator first and swapping the order to title, then index.
 */
package app.navigation

import androidx.navigation.NavHostController
import net.evreto.cuto.ui.main.MainActivity

class CategoryTitleAction(private val activity: MainActivity, private val navigator: NavHostController) :
    (Int, String) -> Unit {
    override fun invoke(
        index: Int,
        title: String,
    ) {
        activity.openCategory(navigator, title, index)
    }
}
