/*
 * Carries per-platform pro flags, plus flags and a nullable expiry string.
 */
package net.evreto.cuto.network.v3

import androidx.annotation.Keep

@Keep
data class MembershipResponse(
    val iosPro: Boolean,
    val androidPro: Boolean,
    val plus: Boolean,
    val isFreePlus: Boolean,
    val expiresAt: String?,

    )
