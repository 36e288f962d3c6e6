/*
 * Subtype of ExploreContentItem that overrides its shared fields and adds a wallpaper reference
 * list.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TagSection(
    override val type: String,
    override val id: String,
    override val title: String?,
    override val moreLink: String?,
    val data: List<WallpaperRef>,
) : ExploreContentItem()
