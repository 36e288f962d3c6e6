/*
 * Request body pairing a state string with a redirect URI, both required.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoCreateSocialVerificationRequest(
    val state: String,
    val redirectUri: String,
)
