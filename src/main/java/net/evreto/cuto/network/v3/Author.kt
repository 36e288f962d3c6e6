/*
 * Describes an author and converts it to the model-package Author.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Author(
    val id: Int,
    val name: String,
    val avatar: String,
    val website: String?,
    val showName: Boolean,
) {
    /**
     * Fields pass by position, so their order must match that constructor.
     */
    fun toLegacyAuthor(): net.evreto.cuto.model.Author =
        net.evreto.cuto.model.Author(
            id,
            name,
            avatar,
            website,
            showName,
        )
}
