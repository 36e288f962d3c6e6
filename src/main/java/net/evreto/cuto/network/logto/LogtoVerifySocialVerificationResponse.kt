/*
 * Carries the verification id that a social verification step returns.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoVerifySocialVerificationResponse(
    val verificationId: String,
)
