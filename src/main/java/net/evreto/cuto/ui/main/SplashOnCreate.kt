/*
 * Ends the splash phase. After a one-second wait it lets the held first frame draw. It then shows
 * the splash content if the privacy-consent flavor has no stored acceptance; otherwise it opens
 * MainActivity and finishes.
 */
package net.evreto.cuto.ui.main

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.compose.setContent
import flavor.Flavor
import kotlinx.coroutines.delay

internal suspend fun splashOnCreate(activity: SplashActivity, view: View) {
    delay(1_000)

    // let the first frame be drawn now that the splash screen has been shown long enough
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Must match the add in onCreate, otherwise the listener keeps returning false and no
        // frame is ever drawn.
        view.viewTreeObserver.removeOnPreDrawListener(activity.preDrawListener)
    }

    when (Flavor.current) {
        Flavor.PrivacyConsent -> if (!activity.privacyManager.preferences.getBoolean("privacy_accepted", false)) {
            activity.setContent { SplashContent(activity) }
        } else {
            activity.startActivity(
                Intent(
                    activity,
                    MainActivity::class.java,
                ),
            )
            // Finishing removes the splash, so Back from the main screen does not return here.
            activity.finish()
        }

        else -> {
            activity.startActivity(
                Intent(
                    activity,
                    MainActivity::class.java,
                ),
            )
            activity.finish()
        }
    }
}
