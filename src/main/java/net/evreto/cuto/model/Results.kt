/*
 * Groups a list of Week issues with an optional recent list and an optional today wallpaper.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Results(
    val issues: List<Week>,
    val recent: List<Wallpaper>?,
    val today: Wallpaper?,
)
