/*
 * Response carrying only the required redirectTo string.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoSubmitInteractionResponse(
    val redirectTo: String,
)
