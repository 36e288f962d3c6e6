/*
 * Starts a purchase through the dialog's IAP manager, and logs any exception instead of rethrowing
 * it.
 */
package app.dialog

class MakePurchaseCoroutine(private val dialog: UpsellDialog) {
    fun run() {
        try {
            dialog.iapManager.purchase(dialog.requireActivity())
        } catch (e: Exception) {
            dialog.logger.error("Error when purchasing:", e)
        }
    }
}
