/*
 * Chooses between two T0_2.a calls inside a rail. PrimaryFabAction with primaryFabContent is used
 * only when the browse route is selected and selectedIndexState reads 1; otherwise
 * SecondaryFabAction with secondaryFabContent is used. Both calls share the same modifier, colours
 * and flags, so a change to one branch usually belongs in both.
 */
package net.evreto.cuto.ui.main

import L.T0_2
import Q.h0_2
import Q.j0_2
import Q.j_2
import androidx.compose.ui.Modifier
import j0.u_2
import app.navigation.ComposableSingletons
import mainui.PrimaryFabAction
import mainui.SecondaryFabAction

class NavigationRailContent(
    val selectedRouteState: j0_2<String>,
    val selectedIndexState: h0_2,
    val mainActivity: MainActivity,
) : (A.p_2, j_2, Int) -> Unit {
    override fun invoke(railScope: A.p_2, composer: j_2, changed: Int) {
        // Worked example: changed = 16 gives 16 and 0x51 = 16, so it may skip; changed = 17 gives
        // 17 and is built.
        if ((changed and 0x51) == 16 && composer.y()) {
            composer.e()
        } else {
            // This is exact string equality, unlike the substring match in BottomNavigationBar, so
            // a longer route does not count as browse.
            val isSelected = selectedRouteState.value == NavItem.Browse.route
            val modifier = Modifier
            // Both conditions must hold; for example, browse with index 0 still shows the
            // secondary action.
            if (isSelected && selectedIndexState.a() == 1) {
                composer.f(244343231)
                val fabModifier = androidx.compose.foundation.layout.f_2.g(modifier, 12f, 0f, 2)
                T0_2.a(
                    PrimaryFabAction(mainActivity),
                    fabModifier,
                    null,
                    null,
                    u_2.f,
                    0L,
                    null,
                    ComposableSingletons.primaryFabContent,
                    composer,
                    12607536,
                    108
                )
                composer.D()
            } else {
                composer.f(244343815)
                val fabModifier = androidx.compose.foundation.layout.f_2.g(modifier, 12f, 0f, 2)
                T0_2.a(
                    SecondaryFabAction(mainActivity),
                    fabModifier,
                    null,
                    null,
                    u_2.f,
                    0L,
                    null,
                    ComposableSingletons.secondaryFabContent,
                    composer,
                    12607536,
                    108
                )
                composer.D()
            }
        }
    }
}
