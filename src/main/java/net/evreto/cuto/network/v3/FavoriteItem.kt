/*
 * A favorite entry joining a wallpaper's full info with string timestamps and a deleted flag.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep
import net.evreto.cuto.database.RemoteWallpaperInfo

@Keep
data class FavoriteItem(
    val createdAt: String,
    val updatedAt: String,
    val wallpaper: RemoteWallpaperInfo, // Contains all wallpaper info
    val isDeleted: Boolean
)
