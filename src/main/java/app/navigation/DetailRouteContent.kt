/*
 * Shows the collection detail screen for a back-stack entry, reading the collection id and title
 * from its string arguments. The screen gets the activity's detail view model and the window size
 * class. Its back callback calls the activity's onBackPressed.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import app.wallpaper.grid.ListItem
import net.evreto.cuto.ui.main.MainActivity
import ui.detail.CollectionDetailScreen

class DetailRouteContent(
    private val activity: MainActivity,
    private val windowSizeClass: WindowSizeClass,
    private val onItemSelected: (ListItem) -> Unit,
    private val onItemDeleted: (ListItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        // Null when the arguments or the "id" key are missing. A present but non-numeric string
        // such as "abc" makes toInt throw instead of yielding null.
        val id = backStackEntry.arguments?.getString("id")?.toInt()
        val title = backStackEntry.arguments?.getString("title")
        // With no id, nothing is composed for this destination. A missing title falls back to an
        // empty string.
        if (id != null) {
            CollectionDetailScreen(
                id, title ?: "", activity.collectionDetailViewModel, windowSizeClass,
                onItemSelected = onItemSelected,
                onItemDeleted = onItemDeleted,
                onBackPressed = { activity.onBackPressed() },
            )
        }
    }
}
