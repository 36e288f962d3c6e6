/*
 * Holds a list of collection summaries and whether more remain.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class CollectionsResponse(
    val collections: List<CollectionSummary>,
    val hasMore: Boolean,
)
