package app.navigation

import net.evreto.cuto.ui.main.MainActivity
import net.evreto.cuto.ui.main.SplashActivity

interface MainActivityInjector {
    fun injectMainActivity(arg0: MainActivity)
}

interface SplashActivityInjector {
    fun injectSplashActivity(arg0: SplashActivity)
}
