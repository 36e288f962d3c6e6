/*
 * Identifier value tagged with its IdentifierType, both properties required.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoIdentifier(
    val type: IdentifierType,
    val value: String,
)
