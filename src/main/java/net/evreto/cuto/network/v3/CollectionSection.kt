/*
 * Represents an explore section as an ExploreContentItem whose data lists wallpaper references.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class CollectionSection(
    override val type: String,
    override val id: String,
    override val title: String?,
    override val moreLink: String?,
    val data: List<WallpaperRef>,
) : ExploreContentItem()
