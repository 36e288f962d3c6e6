/*
 * A favorite change keyed by wallpaper id; both timestamps default to empty strings when omitted.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class FavoriteSyncItem(
    val wallpaperId: Int,
    val isDeleted: Boolean,
    val createdAt: String = "", // timestamp (optional)
    val updatedAt: String = "", // timestamp (optional)
)
