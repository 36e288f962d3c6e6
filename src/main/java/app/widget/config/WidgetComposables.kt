/*
 * Holds the fixed text content for the add-widget screen's button, description and confirming text
 * button as reusable composable lambdas.
 */
package app.widget.config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import theme.OnPrimaryContainer
import net.evreto.cuto.R

object WidgetComposables {
    /**
     * The RowScope receiver lets this lambda be passed directly as a Material button's content
     * slot.
     */
    val buttonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.add_widget_to_home_screen),
            fontSize = 20.sp,
            letterSpacing = 0.sp,
            color = OnPrimaryContainer
        )
    }

    val textComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_widget_desc)
        )
    }

    val textButtonComposable: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = android.R.string.ok))
    }
}
