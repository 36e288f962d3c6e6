/*
 * Request whose verification ID and link flag are optional, each defaulting to null.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoIdentifyUserRequest(
    val verificationId: String? = null,
    val linkSocialIdentity: Boolean? = null,
)
