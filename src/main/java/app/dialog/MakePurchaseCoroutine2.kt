/*
 * Starts a purchase from the dialog's activity through its IapManager, and logs any exception
 * instead of rethrowing it.
 */
package app.dialog

internal class MakePurchaseCoroutine2(
        private val dialog: PurchaseTeachingDialog
) {
        fun run() {
                try {
                        dialog.iapManager.purchase(dialog.requireActivity())
                } catch (ex: Exception) {
                        dialog.logger.error("Error when purchasing:", ex)
                }
        }
}
