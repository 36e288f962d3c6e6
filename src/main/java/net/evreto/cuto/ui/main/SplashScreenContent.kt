package net.evreto.cuto.ui.main

import A.y0_2
import Q.j_2
import androidx.compose.ui.Modifier
import j0.L_2
import j0.u_2
import privacy.PrivacyContent

class SplashScreenContent(val splashActivity: SplashActivity) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val background = androidx.compose.foundation.c_2.a(Modifier, u_2.b, L_2.a)
            composer.f(-282936756)
            val insets = y0_2.a_2.c(composer)
            composer.D()
            // The background modifier comes first, so it covers the area that the inset padding
            // then reserves.
            val fraction = androidx.compose.foundation.layout.f_2.d(background, D.e_2.z(insets.g, composer))
            // Decline uses a shared object, while accept and policy actions need the splash
            // activity.
            PrivacyContent.render(
                fraction,
                AcceptPrivacyAction(splashActivity),
                PrivacyDeclineAction,
                OpenPrivacyPolicyAction(splashActivity),
                composer,
                384,
                0
            )
        }
    }
}
