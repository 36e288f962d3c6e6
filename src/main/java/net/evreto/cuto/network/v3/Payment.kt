/*
 * Holds a payment's identifier together with its URL, both required strings.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Payment(
    val id: String,
    val url: String,
)
