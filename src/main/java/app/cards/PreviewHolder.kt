/*
 * Exposes the preview cards display as a stored composable lambda.
 */
package app.cards

import androidx.compose.runtime.Composable

object PreviewHolder {
    val previewContent: @Composable () -> Unit = {
        PreviewCards.show()
    }
}
