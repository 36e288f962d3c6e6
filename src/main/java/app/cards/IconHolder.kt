/*
 * Wraps the card icon display in a stored composable lambda for reuse.
 */
package app.cards

import androidx.compose.runtime.Composable

object IconHolder {
    val iconContent: @Composable () -> Unit = {
        CardIcon.show()
    }
}
