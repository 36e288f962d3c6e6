package flavor

/**
 * The ways this build sells the premium package: IAP through the app store, or STRIPE through
 * the backend's checkout page.
 */
enum class Flavors { IAP, STRIPE }
