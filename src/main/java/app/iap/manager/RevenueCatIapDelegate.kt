/*
 * Wraps the RevenueCat SDK: construction configures the shared Purchases instance, loads the
 * package to sell and logs in again on account changes, while the suspend methods turn callback
 * APIs into Boolean results. Purchases go through purchase and are reported by the error and
 * success handlers, and every entitlement answer comes from hasActiveEntitlement.
 */
package app.iap.manager

import android.app.Activity
import android.app.Application
import app.log.LoggerFactory
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementVerificationMode
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.VerificationResult
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * RevenueCat을 통해 구독 상태 조회와 구매 복원을 처리합니다.
 */
class RevenueCatIapDelegate(
    application: Application,
    val resultHandler: PurchaseResultHandler,
    eventManager: EventManager,
    accountManager: AccountManager,
    val analyticManager: AnalyticManager
) {
    val logger = LoggerFactory.getLogger("RevenueCatIapDelegate")
    /**
     * Stays null until offerings load, and purchase throws while it is null.
     */
    var currentPackage: Package? = null

    /**
     * configure must run before any use of Purchases.sharedInstance, so the listener and offerings
     * requests come after it. INFORMATIONAL mode only reports verification results, which is why
     * hasActiveEntitlement checks for FAILED itself.
     */
    init {
        val googlePlayApiKey = "goog_REPLACE_WITH_API_KEY"

        // RevenueCat configuration
        Purchases.configure(
            PurchasesConfiguration.Builder(application, googlePlayApiKey)
                .entitlementVerificationMode(EntitlementVerificationMode.INFORMATIONAL)
                .build(),
        )
        Purchases.sharedInstance.setUpdatedCustomerInfoListener(
            CustomerInfoListener(this),
        )
        // With no current offering the package is left as it was. Otherwise the first package
        // whose offering is Default is taken, or null if none match.
        Purchases.sharedInstance.getOfferingsWith(
            onSuccess = { offerings ->
                offerings.current?.availablePackages?.filter {
                    it.offering == "Default"
                }?.let {
                    currentPackage = it.firstOrNull()
                }
            },
        )

        val coroutineScope = CoroutineScope(Dispatchers.IO)
        // collect never completes, so this coroutine lives as long as the scope. On each account
        // change, if an account is found, it logs in to RevenueCat with that account's user id.
        coroutineScope.launch {
            eventManager.authEvents.collect(
                AccountChangedFilter { event ->
                    accountManager.getAccount()?.let { account ->
                        Purchases.sharedInstance.logIn(account.email.toUserId())
                    }
                },
            )
        }
    }

    suspend fun querySubscriptionStatus(): Boolean {
        return try {
            // Only onSuccess is supplied, so an SDK error never resumes the continuation. The
            // five-second timeout then throws, and the catch turns that into false.
            withTimeout(5_000) {
                suspendCancellableCoroutine { continuation ->
                    Purchases.sharedInstance.getCustomerInfoWith(
                        onSuccess = {
                            continuation.resume(hasActiveEntitlement(it), null)
                        },
                    )
                }
            }
        } catch (e: Exception) {
            logger.error("Failed to query subscription status from googleplay", e)
            false
        }
    }

    /** Buys [currentPackage]; the handlers report the result. Throws when offerings have not loaded. */
    fun purchase(activity: Activity) {
        val pkg = currentPackage ?: throw IllegalStateException("No package to purchase")
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(activity, pkg).build(),
            PurchaseErrorHandler(this),
            PurchaseSuccessHandler(this, activity),
        )
    }

    suspend fun restorePurchase(): Boolean {
        return try {
            // Same timeout pattern as above: a restore error or a slow response yields false after
            // five seconds.
            withTimeout(5_000) {
                suspendCancellableCoroutine { continuation ->
                    Purchases.sharedInstance.restorePurchasesWith(
                        onSuccess = {
                            continuation.resume(hasActiveEntitlement(it), null)
                        },
                    )
                }
            }
        } catch (e: Exception) {
            logger.error("Failed to restore purchase from googleplay", e)
            false
        }
    }

    /**
     * Rejects info whose entitlement verification FAILED, then reports whether the cutopro
     * entitlement exists and is active. A missing entitlement counts as false.
     */
    fun hasActiveEntitlement(info: CustomerInfo): Boolean {
        if (info.entitlements.verification == VerificationResult.FAILED) {
            logger.debug("Entitlement verification failed")
            return false
        }
        return info.entitlements["cutopro"]?.isActive ?: false
    }
}
