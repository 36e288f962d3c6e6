/*
 * Response pairing an authorization URI with a verification ID, both required non-null.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoCreateSocialVerificationResponse(
    val authorizationUri: String,
    val verificationId: String,
)
