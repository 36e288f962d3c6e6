/*
 * Request carrying an interaction event, with an optional captcha token defaulting to null.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoInitInteractionRequest(
    val interactionEvent: InteractionEvent,
    val captchaToken: String? = null,
)
