package app.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the privacy-consent preferences: SplashOnCreate reads the "privacy_accepted" flag that
 * AcceptPrivacyAction writes.
 */
class PrivacyManager(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE)

    fun isPrivacyAccepted(): Boolean = preferences.getBoolean("privacy_accepted", false)
}
