package net.evreto.cuto.network.logto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Interaction events of Logto's Experience API; Gson writes the names as the API spells them.
 */
@Keep
enum class InteractionEvent { SignIn, Register, ForgotPassword }

/**
 * Kinds of LogtoIdentifier.value, written in the API's lower case.
 */
@Keep
enum class IdentifierType {
    @SerializedName("username") Username,
    @SerializedName("email") Email,
    @SerializedName("phone") Phone,
}
