/*
 * Wraps an inflated fragment_popup_upsell layout and looks up its five buttons (buy, policy,
 * restore, online support and send log) once, when the binding is built.
 */
package net.evreto.cuto.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import net.evreto.cuto.R

/** View binding of layout/fragment_popup_upsell.xml, written out as the build runs no binding generator. */
class FragmentPopupUpsellBinding private constructor(val root: LinearLayout) {
    /**
     * Each lookup ends in !!, so building the binding throws a NullPointerException if the layout
     * lacks any of these ids.
     */
    val buyButton: Button = root.findViewById(R.id.buy_button)!!
    val policyButton: Button = root.findViewById(R.id.policy_button)!!
    val restorePurchaseButton: Button = root.findViewById(R.id.restore_purchase_button)!!
    val onlineSupportButton: Button = root.findViewById(R.id.online_support_button)!!
    val sendMeLog: Button = root.findViewById(R.id.send_me_log)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPopupUpsellBinding(
                inflater.inflate(R.layout.fragment_popup_upsell, parent, attachToParent) as LinearLayout
            )
    }
}
