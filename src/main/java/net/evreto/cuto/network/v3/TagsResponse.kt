/*
 * Holds a list of tag summaries plus a hasMore flag.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TagsResponse(
    val tags: List<TagSummary>,
    val hasMore: Boolean,
)
