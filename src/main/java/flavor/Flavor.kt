package flavor

/** The app's build flavors; [current] is the one this build is. */
enum class Flavor {
    PrivacyConsent,
    IAP;

    companion object {
        val current: Flavor = PrivacyConsent
    }
}
