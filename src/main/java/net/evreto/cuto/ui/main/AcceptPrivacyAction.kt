/*
 * Saves privacy acceptance in preferences, then opens the main activity and finishes the splash
 * activity.
 */
package net.evreto.cuto.ui.main

import android.content.Intent

class AcceptPrivacyAction(val splashActivity: SplashActivity) :
    () -> Unit {
    override fun invoke() {
        splashActivity.privacyManager.preferences.edit().putBoolean("privacy_accepted", true).apply()
        splashActivity.startActivity(Intent(splashActivity, MainActivity::class.java))
        splashActivity.finish()
    }
}
