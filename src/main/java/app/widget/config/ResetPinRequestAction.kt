/*
 * Clears the shared pin-requested flag that RequestPinWidgetAction raises on matching devices.
 */
package app.widget.config

import androidx.compose.runtime.MutableState

class ResetPinRequestAction(private val pinRequestedState: MutableState<Boolean>) {
    operator fun invoke() {
        pinRequestedState.value = false
    }
}
