/*
 * Two one-method interfaces: one accepts a MainActivity, the other a SplashActivity.
 */
package app.navigation

import net.evreto.cuto.ui.main.MainActivity
import net.evreto.cuto.ui.main.SplashActivity

interface MainActivityInjector {
    fun injectMainActivity(activity: MainActivity)
}

interface SplashActivityInjector {
    fun injectSplashActivity(activity: SplashActivity)
}
