/*
 * Runs AccountApiClient and PaymentApi against a local BackendServer, without Robolectric, to
 * check registration, login, the current-user call, favorites and payment status. setUp starts a
 * server for each test and sets the cuto.api.baseUrl property to its address before the client is
 * built. tearDown clears the property and then stops the server, so no test reuses another test's
 * server or address.
 */
package app.net

import backend.BackendServer
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.iap.api.PaymentApi
import net.evreto.cuto.network.FavoriteIdList
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

class AccountApiClientTest {
    private lateinit var server: BackendServer
    private lateinit var client: AccountApiClient

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Set before the client is constructed, so the client is created while the property names
        // this server.
        System.setProperty("cuto.api.baseUrl", server.baseUrl)
        client = AccountApiClient(OkHttpClient.Builder())
    }

    @After
    fun tearDown() {
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }

    @Test
    fun registerLoginMeAndFavorites() = runBlocking {
        client.register("reader@example.org", "secret-1")
        try {
            client.login("reader@example.org", "wrong-password")
            fail("login with a wrong password succeeded")
        } catch (e: Exception) {
            // The expected text is the backend's own error message, so a wording change on the
            // server breaks this check.
            assertEquals("Invalid credentials given.", e.message)
        }
        val token = client.login("reader@example.org", "secret-1").accessToken
        assertEquals("reader@example.org", client.me(token).email)

        val auth = "Bearer $token"
        client.api.addFavorites(auth, FavoriteIdList(listOf(101, 104)))
        client.api.removeFavorites(auth, FavoriteIdList(listOf(101)))
        // Adding 101 and 104 and then removing 101 must leave exactly [104], which shows that
        // removal drops only the ids it is given.
        assertEquals(listOf(104), client.api.getFavorites(auth).map { it.wallpaper.id })
    }

    @Test
    fun paymentStatusIsUnpaid() = runBlocking {
        client.register("buyer@example.org", "secret-2")
        val token = client.login("buyer@example.org", "secret-2").accessToken
        val status = PaymentApi.create(OkHttpClient()).fetchAccountStatus("Bearer $token")
        assertEquals("buyer@example.org", status.email)
        assertFalse(status.isPro)
    }
}
