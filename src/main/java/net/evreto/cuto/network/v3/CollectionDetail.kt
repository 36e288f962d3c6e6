/*
 * Describes one collection with optional header details and its wallpaper list.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep
import net.evreto.cuto.model.HeaderLink

/**
 * Only id, name, total and wallpapers are non-null.
 */
@Keep
data class CollectionDetail(
    val id: String,
    val name: String,
    val description: String?,
    val content: String?,
    val author: Author?,
    val headerImage: String?,
    val headerLinks: List<HeaderLink>?,
    val total: Int,
    val wallpapers: List<Wallpaper>,
    val order: Int?,
    val unlock: String?,
)
