package net.evreto.cuto.network.v3

import androidx.annotation.Keep

/**
 * authToken may be null, but metadata is required in every payload.
 */
@Keep
data class JwtPayload(
    val iss: String, // Issuer
    val sub: String, // Subject
    val iat: Long,   // Issued At
    val authToken: String?, // auth token (if available)
    val metadata: Metadata
)
