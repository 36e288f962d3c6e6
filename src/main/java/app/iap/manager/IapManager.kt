package app.iap.manager

import android.app.Activity
import android.app.Application
import app.data.DataRepository
import app.log.LoggerFactory
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import net.evreto.cuto.iap.api.PaymentApi

/**
 * Joins the two ways to pay: Google Play through RevenueCat, and Stripe through the app's backend.
 * Either one that reports the purchase makes the user premium.
 */
class IapManager(
    val context: Application,
    accountManager: AccountManager,
    eventManager: EventManager,
    analyticManager: AnalyticManager,
    paymentApi: PaymentApi,
    dataRepository: DataRepository,
) {
    private val logger = LoggerFactory.getLogger("IapManager")
    val purchaseState = PurchaseState(dataRepository)
    val revenueCatDelegate = RevenueCatIapDelegate(
        context,
        PurchaseResultHandler(LoggerFactory.getLogger("PurchaseResultHandler"), context, purchaseState),
        eventManager,
        accountManager,
        analyticManager,
    )
    internal val stripeDelegate = StripeIapDelegate(accountManager, paymentApi)

    /** Buys the premium package on Google Play; the result reaches [purchaseState]. */
    fun purchase(activity: Activity) = revenueCatDelegate.purchase(activity)

    /**
     * Checks Google Play, then Stripe, for the purchase. With [force] false a user already premium
     * is not checked again. A Stripe check that fails leaves the state as it is.
     */
    suspend fun refreshPurchases(force: Boolean) {
        if (!force && purchaseState.isPremium) return
        if (revenueCatDelegate.querySubscriptionStatus()) {
            purchaseState.update(true)
            return
        }
        try {
            purchaseState.update(stripeDelegate.querySubscriptionStatus())
        } catch (e: Exception) {
            logger.warn("Failed to refresh Stripe purchase", e)
        }
    }
}

/** The premium state as the rest of the app reads it, from [DataRepository.unlocked]. */
class PurchaseState(private val dataRepository: DataRepository) {
    val isPremium: Boolean get() = dataRepository.isPremium()

    fun update(isPurchased: Boolean) = dataRepository.unlocked.postValue(isPurchased)
}
