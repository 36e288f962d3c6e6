/*
 * Picks navItem's selected or unselected icon by the selected flag and passes it with the label to
 * X0_2.a. It is skipped under the 0xb mask test.
 */
package net.evreto.cuto.ui.main

import L.X0_2
import Q.j_2
import j0.u_2

class NavItemContent(
    val selected: Boolean,
    val navItem: NavItem,
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            X0_2.a(
                C0.c_2.a(if (selected) navItem.selectedIcon else navItem.unselectedIcon, composer),
                navItem.label,
                null,
                u_2.f,
                composer,
                3080,
                4
            )
        }
    }
}
