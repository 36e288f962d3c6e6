/*
 * One feature row with a title, an optional subtitle and a coming-soon flag.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Feature(
    val title: String,
    val subtitle: String?,
    val comingSoon: Boolean
)
