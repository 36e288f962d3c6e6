/*
 * Runs both restore calls at the same time and settles on one result. A true from Play Store wins.
 * Otherwise a non-null Stripe answer is saved and published, and a null Stripe answer leaves
 * purchase state untouched.
 */
package app.iap.manager

import app.utils.WallpaperPrefs
import app.wallpaper.data.PurchaseSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Restores purchases from Google Play and Stripe in parallel; a Google Play purchase takes precedence. */
class RestorePurchaseContinuation(
    private val manager: IapManager,
) {
  suspend fun run(): Boolean? = coroutineScope {
    val googlePlayResult = async { manager.revenueCatDelegate.restorePurchase() }
    val stripeResult = async { manager.stripeDelegate.restorePurchase() }
    // coroutineScope waits for every child, so even when Play Store answers true this call returns
    // only after the Stripe restore finishes.
    if (googlePlayResult.await()) {
        WallpaperPrefs.savePurchaseSource(manager.context, PurchaseSource.PlayStore)
        manager.purchaseState.update(true)
        return@coroutineScope true
    }
    val stripeResultValue = stripeResult.await()
    if (stripeResultValue != null) {
        if (stripeResultValue) {
            WallpaperPrefs.savePurchaseSource(manager.context, PurchaseSource.Stripe)
        }
        manager.purchaseState.update(stripeResultValue)
        return@coroutineScope stripeResultValue
    }
    return@coroutineScope null
  }
}
