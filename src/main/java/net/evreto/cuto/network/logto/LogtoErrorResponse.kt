/*
 * Error body whose code and message are optional and default to null.
 */
package net.evreto.cuto.network.logto

import androidx.annotation.Keep

@Keep
data class LogtoErrorResponse(
    val code: String? = null,
    val message: String? = null,
)
