package net.evreto.cuto.ui.main

import android.content.Intent
import android.net.Uri
import app.utils.openIntent

class OpenPrivacyPolicyAction(val splashActivity: SplashActivity) :
    () -> Unit {
    override fun invoke() {
        // Fails if the privacy manager has not been initialized yet
        splashActivity.privacyManager
        val openPrivacyPolicyPageIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-vendor.example/privacy/android/"))
        // The splash is not finished here, so leaving the page returns to it.
        openIntent(splashActivity, openPrivacyPolicyPageIntent)
    }
}
