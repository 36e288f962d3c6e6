package app.wallpaper.data

/**
 * Where the purchase was made; the value is what the preferences keep.
 */
enum class PurchaseSource(val value: String) {
    PlayStore("play_store"),
    Stripe("stripe"),
}
