/*
 * Wraps the callback-based restore on the shared Purchases instance as a suspend call; it resumes
 * with whether the delegate finds an active entitlement, or with false after logging a restore
 * error instead of throwing.
 */
package app.iap.manager

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith
import kotlinx.coroutines.suspendCancellableCoroutine

internal class RestorePurchasesCoroutine(private val delegate: RevenueCatIapDelegate) {
  suspend operator fun invoke(): Boolean = suspendCancellableCoroutine { continuation ->
    Purchases.sharedInstance.restorePurchasesWith(
      { error ->
        delegate.logger.warn("Failed to restore purchase: ${error.message}")
        continuation.resume(false, null)
      },
      { customerInfo ->
        val result = delegate.hasActiveEntitlement(customerInfo)
        delegate.logger.info("Restore completed. isPurchased: $result")
        continuation.resume(result, null)
      }
    )
  }
}
