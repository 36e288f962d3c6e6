/*
 * Declares the Retrofit interface for the account and Stripe payment endpoints, with Gson-mapped
 * request and response classes. A caller creates a payment through createStripePayment and opens
 * the returned checkout URL. fetchAccountStatus reads the account's pro flag, sending the
 * Authorization header it is given.
 */
package net.evreto.cuto.iap.api

import androidx.annotation.Keep
import app.net.apiBaseUrl
import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface PaymentApi {

    companion object {
        /** The payment endpoints on the v2 API base. */
        fun create(httpClient: OkHttpClient): PaymentApi = Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(PaymentApi::class.java)
    }

    @Keep
    data class PaymentEmail(val email: String)

    /**
     * Returns the raw Response, so a non-success status reaches the caller as a value instead of
     * an exception.
     */
    @POST("account/payment/stripe/query/email/")
    suspend fun queryPaymentEmail(
        @Body queryArg: QueryArg
    ): Response<PaymentEmail>

    // stripe
    @Keep
    data class AccountStatus(
        @SerializedName("username") val email: String,
        @SerializedName("android_stripe_pro") val isPro: Boolean,
    )

    /**
     * Because the body type is returned directly rather than wrapped in Response, a non-2xx reply
     * is thrown instead of returned.
     */
    @Headers("Cache-Control: no-cache")
    @GET("account/me/")
    suspend fun fetchAccountStatus(
        @Header("Authorization") authorization: String,
    ): AccountStatus

    // payment
    @Keep
    data class PaymentArg(
        val success_url: String,
        val cancel_url: String,
        val is_live_mode: Boolean = true,
    )

    @Keep
    data class QueryArg(
        val id: String,
    )

    @Keep
    data class Payment(
        val id: String,
        @SerializedName("checkout_url") val url: String,
    )

    /**
     * Gson writes PaymentArg by field name, so success_url, cancel_url and is_live_mode are the
     * JSON keys, and is_live_mode is true unless the caller sets it.
     */
    @POST("account/payment/stripe/create/")
    suspend fun createStripePayment(
        @Body paymentArg: PaymentArg
    ): Response<Payment>
}
