package net.evreto.cuto.ui.main

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.base.BaseSplashActivity
import app.manager.PrivacyManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This activity supplies its own splash handling on top of installSplashScreen.
 */
@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : BaseSplashActivity() {

    /**
     * This is kept as a field so splashOnCreate removes the same listener instance that was added
     * here.
     */
    internal lateinit var preDrawListener: OnPreDrawListener

    @Inject
    lateinit var privacyManager: PrivacyManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to be called before super.onCreate.
        installSplashScreen()

        super.onCreate(savedInstanceState)

        val content: View = findViewById(android.R.id.content)!!
        preDrawListener = OnPreDrawListener {
            // return false to not draw the first frame and keep the splashscreen
            false
        }
        // The listener is only added on API 31 and up. splashOnCreate removes it under the same
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            content.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        // This runs on the main thread because it touches views and starts activities. It ends
        // with the activity.
        lifecycleScope.launch(Dispatchers.Main) {
            splashOnCreate(
                activity = this@SplashActivity,
                view = content,
            )
        }
    }
}
