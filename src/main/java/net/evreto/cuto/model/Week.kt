/*
 * Immutable week entry: a date string, an index and its wallpapers.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Week(
    val date: String,
    val index: Int,
    val wallpapers: List<Wallpaper>
)
