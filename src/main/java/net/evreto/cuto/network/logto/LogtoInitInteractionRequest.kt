package net.evreto.cuto.network.logto

import androidx.annotation.Keep
import h9.InteractionEvent

/**
 * captchaToken is optional; only interactionEvent must be supplied.
 */
@Keep
data class LogtoInitInteractionRequest(
    val interactionEvent: InteractionEvent,
    val captchaToken: String? = null,
)
