/*
 * A Wallpaper paired with its created_at string, which is mapped through @SerializedName.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FavoriteItem(
    @SerializedName("created_at")
    val created_at: String,
    val wallpaper: Wallpaper,
)
