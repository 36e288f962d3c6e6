package net.evreto.cuto.network

import androidx.annotation.Keep

/**
 * Wallpaper ids sent to the account's favourites sync.
 */
@Keep
data class FavoriteIdList(val ids: List<Int>)
