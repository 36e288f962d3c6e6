/*
 * Holds fixed composable lambdas for dialog buttons, a hint label, two white icons, an empty slot
 * and two tab labels. Each is one shared instance created with the object, so callers pass the
 * same lambda on every use.
 */
package favorite.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import net.evreto.cuto.R

object FavoriteComposables {

    /**
     * The button texts come from the platform's android.R strings, so they follow the device
     * language.
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = android.R.string.ok))
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = android.R.string.cancel))
    }

    val labelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.favorite_fill_spaces),
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * Both icons are tinted white whatever the theme.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_open_in_full_24),
            contentDescription = "",
            tint = Color.White
        )
    }

    val secondIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.one_quarter_turn_right),
            contentDescription = "",
            tint = Color.White
        )
    }

    /**
     * Draws nothing; fits a slot that needs a composable but should show no content.
     */
    val emptyLambda: @Composable () -> Unit = {
    }

    /**
     * The tab labels are fixed text in black rather than string resources.
     */
    val cutoLabelLambda: @Composable () -> Unit = {
        Text("Cuto", color = Color.Black)
    }

    val localLabelLambda: @Composable () -> Unit = {
        Text("Local", color = Color.Black)
    }
}
