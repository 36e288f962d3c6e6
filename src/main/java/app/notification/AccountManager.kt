package app.notification

import app.data.DataRepository
import app.log.LoggerFactory
import app.net.AccountApiClient
import app.wallpaper.data.AccountEntity
import net.evreto.cuto.database.main.AppDatabase

/**
 * The signed-in account: sign-in, registration and sign-out against the backend's account
 * endpoints. The session is the one row of the database's account table.
 */
class AccountManager(
    private val database: AppDatabase,
    private val accountApiClient: AccountApiClient,
    private val eventManager: EventManager,
    private val dataRepository: DataRepository,
) {
    private val logger = LoggerFactory.getLogger("AccountManager")

    /**
     * Throws with the server's message when the credentials are refused.
     */
    suspend fun login(email: String, password: String): AccountEntity {
        val token = accountApiClient.login(email, password)
        val account = AccountEntity(
            email = email,
            accessToken = token.accessToken,
            tokenExpiry = System.currentTimeMillis() + token.expiresIn * 1000,
            refreshToken = token.refreshToken ?: "",
        )
        database.accountDao().deleteAll()
        database.accountDao().insert(account)
        dataRepository.signedIn.postValue(true)
        logger.info("Logged in")
        eventManager.send(EventManager.AuthEvent.ACCOUNT_CHANGED)
        return account
    }

    /**
     * Creates the account on the server, then signs in with it.
     */
    suspend fun register(email: String, password: String): AccountEntity {
        accountApiClient.register(email, password)
        return login(email, password)
    }

    suspend fun logout() {
        database.accountDao().deleteAll()
        dataRepository.signedIn.postValue(false)
        logger.info("Logged out")
        eventManager.send(EventManager.AuthEvent.ACCOUNT_CHANGED)
    }

    suspend fun getAccount(): AccountEntity? =
        database.accountDao().getAll().firstOrNull().also { dataRepository.signedIn.postValue(it != null) }

    /**
     * The access token of the stored account, or null when there is none. An expired token is
     * not handed out: the user is asked to sign in again.
     */
    suspend fun accessToken(): String? {
        val account = getAccount() ?: return null
        if (account.tokenExpiry <= System.currentTimeMillis()) {
            eventManager.send(EventManager.AuthEvent.NEEDS_REAUTH)
            return null
        }
        return account.accessToken
    }
}
