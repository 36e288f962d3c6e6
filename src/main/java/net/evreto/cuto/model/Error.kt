/*
 * Error reply whose error_description JSON key maps to errorDescription, which may be null.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Error(
    val error: String,
    @SerializedName("error_description")
    val errorDescription: String?,
)
