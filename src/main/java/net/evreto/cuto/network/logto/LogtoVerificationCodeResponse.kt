/*
 * Response carrying a single required verificationId string.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoVerificationCodeResponse(
    val verificationId: String,
)
