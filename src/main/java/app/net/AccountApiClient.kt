/*
 * Builds a Retrofit service on the given OkHttp builder. Login, registration and the account
 * lookup are wrapped so that each returns the parsed body or throws with a readable message. The
 * favourite calls exist only on the raw service. Credentials and Token are the Gson payloads;
 * Token maps snake_case JSON names onto its properties.
 */
package app.net

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import net.evreto.cuto.iap.api.PaymentApi
import net.evreto.cuto.model.Error
import net.evreto.cuto.model.FavoriteItem
import net.evreto.cuto.network.FavoriteIdList
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The backend's account endpoints (v2 base, under account/): sign-in, registration, the signed-in
 * account and its synced favourites.
 */
class AccountApiClient(httpClientBuilder: OkHttpClient.Builder) {

    @Keep
    data class Credentials(val username: String, val password: String)

    /**
     * refreshToken is nullable, so a response without refresh_token still parses. AccountManager
     * treats expiresIn as seconds.
     */
    @Keep
    data class Token(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("expires_in") val expiresIn: Long,
        @SerializedName("refresh_token") val refreshToken: String?,
    )

    /**
     * The methods that return Response<T> expose the status code and the error body. The favourite
     * methods return the body directly, so Retrofit throws on a non-2xx status for them.
     */
    interface AccountService {
        /**
         * The request is form-encoded. grantType defaults to "password", so callers pass only the
         * two credentials.
         */
        @FormUrlEncoded
        @POST("account/token/")
        suspend fun login(
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("grant_type") grantType: String = "password",
        ): Response<Token>

        @POST("account/register/")
        suspend fun register(@Body credentials: Credentials): Response<PaymentApi.AccountStatus>

        /**
         * The header must hold the full value, for example "Bearer abc". The wrapper me() adds the
         * prefix, but callers of the favourite methods must add it themselves.
         */
        @GET("account/me/")
        suspend fun me(@Header("Authorization") authorization: String): Response<PaymentApi.AccountStatus>

        @GET("account/favorites/")
        suspend fun getFavorites(@Header("Authorization") authorization: String): List<FavoriteItem>

        /**
         * Returns nothing, so success shows only as the absence of an exception. The same holds
         * for the remove call below.
         */
        @POST("account/favorites/add/")
        suspend fun addFavorites(@Header("Authorization") authorization: String, @Body ids: FavoriteIdList)

        @POST("account/favorites/remove/")
        suspend fun removeFavorites(@Header("Authorization") authorization: String, @Body ids: FavoriteIdList)
    }

    /**
     * Built once in the constructor, with the OkHttp client built from the builder at that moment.
     * apiBaseUrl is read once here, and Retrofit rejects a base URL that does not end in '/'.
     */
    val api: AccountService = Retrofit.Builder()
        .baseUrl(apiBaseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClientBuilder.build())
        .build()
        .create(AccountService::class.java)

    /**
     * The account e-mail is sent in the username field.
     */
    suspend fun login(email: String, password: String): Token = bodyOrThrow(api.login(email, password))

    suspend fun register(email: String, password: String): PaymentApi.AccountStatus =
        bodyOrThrow(api.register(Credentials(email, password)))

    suspend fun me(accessToken: String): PaymentApi.AccountStatus = bodyOrThrow(api.me("Bearer $accessToken"))

    /**
     * A failed call throws with the server's error description, which the account dialogs show.
     */
    private fun <T> bodyOrThrow(response: Response<T>): T {
        // A body is returned only when the status is 2xx and the body is non-null. For example, a
        // 204 with no content takes the error path.
        response.body()?.takeIf { response.isSuccessful }?.let { return it }
        // Any failure to read or parse the error body leaves error as null instead of throwing.
        val error = runCatching {
            Gson().fromJson(response.errorBody()?.string(), Error::class.java)
        }.getOrNull()
        // The message falls back from errorDescription to error to the status code. For example, a
        // 401 with an unreadable body throws "HTTP 401".
        throw Exception(error?.errorDescription ?: error?.error ?: "HTTP ${response.code()}")
    }
}
