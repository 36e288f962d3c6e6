package app.iap.manager

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

/**
 * Registered once in the delegate's init, so it does not update the purchase state.
 */
class CustomerInfoListener(
    private val delegate: RevenueCatIapDelegate
) : UpdatedCustomerInfoListener {

    override fun onReceived(purchaserInfo: CustomerInfo) {
        // 결과는 사용하지 않으며, 검증 실패 시 로그만 남깁니다.
        delegate.hasActiveEntitlement(purchaserInfo)
    }
}
