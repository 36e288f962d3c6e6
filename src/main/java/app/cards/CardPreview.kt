/*
 * Shows the preview cards in a dialog that ignores dismiss requests, so back presses and outside
 * taps leave it open.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

object CardPreview {
    @Composable
    fun showPreview() {
        Dialog(
            onDismissRequest = NoOpAction,
            content = PreviewHolder.previewContent
        )
    }

    private object NoOpAction: () -> Unit {
        override fun invoke() {

        }
    }
}
