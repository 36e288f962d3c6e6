/*
 * Response that carries nullable next and previous strings and a non-null Results.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class CutoResponse(
    val next: String?,
    val previous: String?,
    val results: Results,
)
