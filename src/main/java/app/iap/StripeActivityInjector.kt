/*
 * Declares the method that fills the Stripe payment activity's injected fields.
 */
package app.iap

import net.evreto.cuto.iap.view.StripeActivity

interface StripeActivityInjector {
    fun injectStripeActivity(activity: StripeActivity)
}
