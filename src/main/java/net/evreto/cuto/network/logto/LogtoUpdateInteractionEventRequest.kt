package net.evreto.cuto.network.logto

import androidx.annotation.Keep
import h9.InteractionEvent

/**
 * Carries only an interaction event, with no identifier or token.
 */
@Keep
data class LogtoUpdateInteractionEventRequest(
    val interactionEvent: InteractionEvent,
)
