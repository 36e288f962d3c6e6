/*
 * Describes one tag by its integer id, name and thumbnail string.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class TagSummary(
    val id: Int,
    val name: String,
    val thumbnail: String,
)
