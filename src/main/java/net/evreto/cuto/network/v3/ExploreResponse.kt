/*
 * An explore result: an id plus an ordered list of sealed content items.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class ExploreResponse(
    val id : String,
    val content: List<ExploreContentItem>
)
