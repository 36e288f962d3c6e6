/*
 * An explore content item whose payload is a list of tag summaries.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TagsSection(
    override val type: String,
    override val id: String,
    override val title: String?,
    override val moreLink: String?,
    val data: List<TagSummary>,
) : ExploreContentItem()
