/*
 * A token header whose algorithm and type default to HS256 and JWT.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class JwtHeader(
    val alg: String = "HS256",
    val typ: String = "JWT"
)
