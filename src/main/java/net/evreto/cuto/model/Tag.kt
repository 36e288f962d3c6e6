/*
 * Immutable id-and-name pair; the Keep annotation stops code shrinking from removing or renaming
 * it.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Tag(val id: Int, val name: String)
