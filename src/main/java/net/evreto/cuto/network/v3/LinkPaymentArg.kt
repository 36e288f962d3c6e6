/*
 * Wraps a single Stripe payment id string as its only field.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class LinkPaymentArg(
    val stripePaymentId: String
)
