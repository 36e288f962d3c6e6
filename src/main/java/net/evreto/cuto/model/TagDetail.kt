/*
 * Tag record with its wallpaper list and a total; order, description and unlock are nullable.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class TagDetail(
    val id: Int,
    val name: String,
    val total: Int,
    val wallpapers: List<Wallpaper>,
    val order: Int?,
    val description: String?,
    val unlock: String?
)
