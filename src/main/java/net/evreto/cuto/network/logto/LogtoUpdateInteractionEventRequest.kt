/*
 * Request body wrapping a single required InteractionEvent value.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoUpdateInteractionEventRequest(
    val interactionEvent: InteractionEvent,
)
