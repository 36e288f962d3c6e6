package net.evreto.cuto.ui.main

import android.app.AlertDialog
import androidx.preference.PreferenceManager
import app.navigation.DialogClickListener
import net.evreto.cuto.R

/**
 * onTabSwitchedSuggestLogin checks whether the user is logged in or not.
 * if not, a popup show up to encourage login
 */
internal suspend fun onTabSwitchedSuggestLogin(activity: MainActivity) {
    // When offline, this returns before checking the login and before touching the stored time.
    if (!activity.dataRepository.isOnline()) return

    // A null result means the user is not logged in.
    val authResult = activity.accountManager.getAccount()
    if (authResult == null) { // user is not logged in yet
        // only show the popup once a day; without a stored time it counts as long ago (0)
        val lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("suggestLoginTime", 0L)
        val currentTime = System.currentTimeMillis()
        // This is 86,400,000 ms.
        val delay = 24 * 60 * 60 * 1000L // 1 day
        // The comparison is strict. If the stored time is 1,000 and now is 86,401,000, the
        // difference equals the delay and no popup shows. If the clock moved back, the difference
        // is negative and no popup shows.
        if (currentTime - lastUpdateTime > delay) {
            // put the newly shown time back to sharedPreferences
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("suggestLoginTime", System.currentTimeMillis()).apply()

            AlertDialog.Builder(activity)
                .setMessage(R.string.popup_login)
                .setPositiveButton(R.string.login, DialogClickListener(1, activity))
                .setNegativeButton(R.string.button_later, null)
                .show()
        }
    }
}
