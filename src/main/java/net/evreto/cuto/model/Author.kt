package net.evreto.cuto.model

import androidx.annotation.Keep

/**
 * The v2 form of a wallpaper's author, made from network.v3.Author.toLegacyAuthor.
 */
@Keep
data class Author(
    val id: Int,
    val name: String,
    val avatar: String,
    val website: String?,
    val showName: Boolean,
)
