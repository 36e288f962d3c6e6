/*
 * Sealed base for explore-feed entries; each subtype must supply type, id, optional title and
 * link.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
sealed class ExploreContentItem {
    abstract val type: String
    abstract val id: String
    abstract val title: String?
    abstract val moreLink: String?
}
