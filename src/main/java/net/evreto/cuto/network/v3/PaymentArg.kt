/*
 * Carries a success URL and a cancel URL, both required strings.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class PaymentArg(
    val successUrl: String,
    val cancelUrl: String,
)
