/*
 * Notification fields: style, url, title, subtitle, a list of images, a background color and two
 * counts, all non-null.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Notification(
    val id: String,
    val style: String,
    val url: String,
    val title: String,
    val subtitle: String,
    val images: List<String>,
    val backgroundColor: String,
    val homeCount: Int,
    val moreCount: Int,
)
