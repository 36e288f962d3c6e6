/*
 * Draws the gallery widget configure screen's full-width top bar, taking its title and close icon
 * from ComposableSingletons. The close button returns a cancelled result carrying the activity's
 * appWidgetId and then finishes the activity.
 */
package app.widget.gallery

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.TopBar
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity

@Composable
fun ConfigureContent(activity: ConfigureGalleryWidgetActivity) {
    // Only the navigation icon slot gets a lambda built here. The title and icon content are the
    // shared singletons, so they stay the same objects on every recomposition.
    TopBar(
        title = ComposableSingletons.titleContent,
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(
                onClick = {
                    // Closing without a choice reports the widget as not configured.
                    val intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
                    activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                },
                content = ComposableSingletons.closeIconContent
            )
        }
    )
}
