/*
 * Asks a payment API whether the signed-in account is pro, sending the account manager's access
 * token as a bearer credential. Both public calls need an account first. When the status lookup
 * fails, querySubscriptionStatus throws, while restorePurchase returns false.
 */
package app.iap.manager

import android.util.Base64
import app.log.LoggerFactory
import app.notification.AccountManager
import net.evreto.cuto.iap.api.PaymentApi

internal class StripeIapDelegate(
  private val accountManager: AccountManager,
  private val paymentApi: PaymentApi,
) {
  private val logger = LoggerFactory.getLogger("StripeIapManager")

  private suspend fun queryAccountStatusApi(): PaymentApi.AccountStatus? {
    return try {
      val token =
        accountManager.accessToken() ?: run {
          // No account. Return null
          return null
        }
      paymentApi.fetchAccountStatus("Bearer $token")
    } catch (e: Exception) {
      logger.error("Failed check pro status", e)
      null
    }
  }

  suspend fun querySubscriptionStatus(): Boolean {
    val account =
      accountManager.getAccount() ?: run {
        // No account. Return false
        return false
      }
    logger.debug("Check subscription status for account: ${Base64.encode(account.email.toByteArray(Charsets.UTF_8), 0).toString(Charsets.UTF_8)}")
    // A null status here means either no access token or a logged API error, and both become an
    // exception.
    val status = queryAccountStatusApi() ?: throw Exception("Failed to query pro status")
    return status.isPro
  }

  /**
   * @return null if no account. false if the result is "no".
   */
  suspend fun restorePurchase(): Boolean? {
    val account =
      accountManager.getAccount() ?: run {
        // No account. No need to restore
        logger.debug("No account. Cannot restore")
        return null
      }
    logger.debug("Restore purchase for account: ${Base64.encode(account.email.toByteArray(Charsets.UTF_8), 0).toString(Charsets.UTF_8)}")
    val restoredAccountResult = queryAccountStatusApi()

    // A null status from a missing token or a failed request is not equal to true, so the result
    // is false rather than null.
    return restoredAccountResult?.isPro == true
  }
}
