/*
 * Handles a completed RevenueCat purchase by checking the returned customer info for the
 * entitlement, recording the purchase source, tracking analytics and pushing the result into the
 * handler's purchase state.
 */
package app.iap.manager

import android.app.Activity
import app.utils.WallpaperPrefs
import app.wallpaper.data.PurchaseSource
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction

class PurchaseSuccessHandler(
    private val delegate: RevenueCatIapDelegate,
    private val activity: Activity
) : (StoreTransaction?, CustomerInfo) -> Unit {

    override fun invoke(storeTransaction: StoreTransaction?, purchaserInfo: CustomerInfo) {
        val isPurchased = delegate.hasActiveEntitlement(purchaserInfo)

        delegate.logger.info("Purchase completed. isPurchased: $isPurchased")
        // Only an active entitlement records Play Store as the source, while the analytics call
        // below records success either way.
        if (isPurchased) {
            WallpaperPrefs.savePurchaseSource(activity, PurchaseSource.PlayStore)
        }
        delegate.analyticManager.trackPurchase(
            "RevenueCatIapDelegate",
            null,
            isSuccess = true
        )
        val handler = delegate.resultHandler
        handler.logger.info("Purchase success")
        handler.purchaseState.update(isPurchased)
    }
}
