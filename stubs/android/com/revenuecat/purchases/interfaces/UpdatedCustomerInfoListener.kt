// Stand-in for the billing SDK (RevenueCat): no store is reached; see ../Purchases.kt.
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.CustomerInfo

fun interface UpdatedCustomerInfoListener {
    fun onReceived(customerInfo: CustomerInfo)
}
