// Stand-in for the billing SDK (RevenueCat): no store is reached; see ../Purchases.kt.
package com.revenuecat.purchases.models

/** A completed store purchase. The stand-in's store completes none. */
class StoreTransaction(val productIds: List<String>)
