/*
 * Holds the configure screen's title text and white close icon as fixed composable lambdas,
 * created once, so callers reuse the same instances instead of rebuilding them.
 */
package app.widget.gallery

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import net.evreto.cuto.R

internal object ComposableSingletons {
    val titleContent: @Composable () -> Unit = {
        Text(stringResource(R.string.gallery_widget_config_title))
    }

    /**
     * With a null content description, the icon carries no spoken label of its own.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
    }
}
