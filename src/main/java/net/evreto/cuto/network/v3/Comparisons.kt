/*
 * Pairs two feature lists, one under plus and one under pro.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class Comparisons(
    val plus: List<Feature>,
    val pro: List<Feature>
)
