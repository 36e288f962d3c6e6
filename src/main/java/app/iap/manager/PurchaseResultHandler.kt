package app.iap.manager

import android.content.Context
import app.log.Logger

/** What the purchase callbacks report to: a log, a context for toasts, and the purchase state. */
class PurchaseResultHandler(
    val logger: Logger,
    val context: Context,
    val purchaseState: PurchaseState,
)
