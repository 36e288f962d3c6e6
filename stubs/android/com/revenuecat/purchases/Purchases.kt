// Stand-in for the billing SDK (RevenueCat / Google Play billing). Billing services are not part
// of this project: this stand-in reaches no store and answers as for an unpaid user. The customer
// holds no entitlement, a restore finds nothing, and a purchase ends as "product not available".
// Only a test's own call to Purchases.grantEntitlementForTest may give the customer an entitlement.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor(val apiKey: String) {
    /** Identifiers of the entitlements the customer holds; empty for an unpaid customer. */
    private val entitlements = mutableSetOf<String>()
    private var listener: UpdatedCustomerInfoListener? = null
    var appUserID: String = "\$RCAnonymousID"
        private set

    internal val customerInfo: CustomerInfo
        get() = CustomerInfo(appUserID, EntitlementInfos(entitlements.associateWith { EntitlementInfo(it, true) }))

    /** The store's catalogue: one "Default" offering, whose package the store cannot sell. */
    internal val offerings: Offerings
        get() = Offering("Default", listOf(Package("\$rc_lifetime", "Default"))).let { Offerings(it, mapOf(it.identifier to it)) }

    fun setUpdatedCustomerInfoListener(listener: UpdatedCustomerInfoListener?) {
        this.listener = listener
    }

    fun logIn(newAppUserID: String) {
        appUserID = newAppUserID
        listener?.onReceived(customerInfo)
    }

    companion object {
        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases is not configured")

        /** Each configure starts a new, unpaid customer. */
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration.apiKey).also { instance = it }

        /** Test hook: gives the configured customer an active entitlement. Only tests call this. */
        fun grantEntitlementForTest(identifier: String) {
            sharedInstance.apply {
                entitlements += identifier
                listener?.onReceived(customerInfo)
            }
        }
    }
}

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) =
    onSuccess(customerInfo)

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) =
    onSuccess(offerings)

/** A restore finds in the store only what the customer already holds. */
fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) =
    onSuccess(customerInfo)

/** No store is reached, so no product can be bought. */
fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
    onSuccess: (purchase: StoreTransaction?, customerInfo: CustomerInfo) -> Unit,
) = onError(PurchasesError(PurchasesErrorCode.ProductNotAvailableForPurchaseError), false)

enum class EntitlementVerificationMode { DISABLED, INFORMATIONAL }

enum class VerificationResult { NOT_REQUESTED, VERIFIED, FAILED, VERIFIED_ON_DEVICE }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String, val verificationMode: EntitlementVerificationMode) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var mode = EntitlementVerificationMode.DISABLED
        fun entitlementVerificationMode(mode: EntitlementVerificationMode) = apply { this.mode = mode }
        fun build() = PurchasesConfiguration(context, apiKey, mode)
    }
}

class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>, val verification: VerificationResult = VerificationResult.NOT_REQUESTED) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

class Package(val identifier: String, val offering: String)

class Offering(val identifier: String, val availablePackages: List<Package>)

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class PurchaseParams private constructor(val activity: Activity, val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(activity, packageToPurchase)
    }
}

enum class PurchasesErrorCode(val description: String) {
    ProductNotAvailableForPurchaseError("The product is not available for purchase."),
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description
}
