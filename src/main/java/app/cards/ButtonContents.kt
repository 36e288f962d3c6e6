/*
 * Supplies ready-made composable label lambdas for a pair of buttons, with both labels read from
 * string resources.
 */
package app.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import net.evreto.cuto.R

object ButtonContents {
    /**
     * The text is set to white, unlike the secondary label, which inherits the surrounding content
     * color.
     */
    val primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.agree),
            color = Color.White
        )
    }

    val secondaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.disagree)
        )
    }
}
