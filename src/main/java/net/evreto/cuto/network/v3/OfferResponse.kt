/*
 * Groups an offer with its feature list and its comparisons.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class OfferResponse(
    val offer: Offer,
    val features: List<Feature>,
    val comparisons: Comparisons,
)
