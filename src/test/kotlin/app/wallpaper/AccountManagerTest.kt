/*
 * Checks the account flow of AccountManager against the backend server that ManagerTestBase
 * starts. A registered account must be cleared locally by sign-out and stay cleared after a
 * refused sign-in. Signing in again must leave exactly one account row and an access token.
 */
package app.wallpaper

import app.data.DataRepository
import app.net.AccountApiClient
import app.notification.AccountManager
import app.notification.EventManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest : ManagerTestBase() {

    @Test
    fun registerSignInAndSignOutKeepTheAccountInTheDatabase() = runBlocking {
        // Every collaborator is built fresh for the test and uses the base class's in-memory
        // database, so the account table starts empty.
        val accounts = AccountManager(db, AccountApiClient(OkHttpClient.Builder()), EventManager(), DataRepository(app))
        accounts.register("user@example.org", "secret-1")
        accounts.logout()
        assertNull(accounts.getAccount())
        try {
            // fail throws AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it. The catch only runs when login throws, and it then checks
            // that the refused sign-in stored no account.
            accounts.login("user@example.org", "wrong-password")
            fail("a wrong password signed in")
        } catch (e: Exception) {
            assertNull(accounts.getAccount())
        }
        accounts.login("user@example.org", "secret-1")
        // single() throws on zero rows or on several rows. So this also checks that register,
        // logout and login together left no duplicate account rows.
        assertEquals("user@example.org", db.accountDao().getAll().single().email)
        assertNotNull(accounts.accessToken())
    }
}
