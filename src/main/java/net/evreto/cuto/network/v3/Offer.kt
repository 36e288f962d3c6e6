/*
 * Pairs a preferred and a default choice, each with an integer price.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Offer(
    val preferred: String,
    val preferredPrice: Int,
    val default: String,
    val defaultPrice: Int,
)
