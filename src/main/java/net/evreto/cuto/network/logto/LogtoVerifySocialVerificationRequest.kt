/*
 * Request passing connector data as a string-to-string map, with an optional verification ID.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoVerifySocialVerificationRequest(
    val connectorData: Map<String, String>,
    val verificationId: String? = null,
)
