/*
 * Bundles device and locale details as required, non-null strings.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Metadata(
    val lang: String,
    val build: String,
    val region: String,
    val osVersion: String,
    val timezone: String,
    val deviceSize: String,
)
