/*
 * Bundles an identifier, a verification id and a code for checking.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoVerifyVerificationCodeRequest(
    val identifier: LogtoIdentifier,
    val verificationId: String,
    val code: String,
)
