/*
 * An explore item listing today's wallpapers; only type and data must be given, the rest default.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TodaySection(
    override val type: String,
    override val id: String = "",
    override val title: String? = null,
    override val moreLink: String? = null,
    val data: List<TodayWallpaper>,
) : ExploreContentItem()
