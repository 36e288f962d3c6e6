/*
 * Request body pairing a typed identifier with an interaction event, both required.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoCreateVerificationCodeRequest(
    val identifier: LogtoIdentifier,
    val interactionEvent: InteractionEvent,
)
