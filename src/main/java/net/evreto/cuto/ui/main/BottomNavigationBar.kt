package net.evreto.cuto.ui.main

import A.m0_2
import A.y0_2
import L.C_2
import O1.i_2
import Q.j_2
import androidx.compose.ui.Modifier
import j0.L_2
import j0.u_2
import theme.ThemeColors

/**
 * Bottom bar with one item per NavItem. It reports its own height through onPositioned after
 * layout.
 */
fun BottomNavigationBar(
    navController: i_2,
    navItems: List<NavItem>,
    onPositioned: (Int) -> Unit,
    composer: j_2,
    changed: Int,
) {
    val restartComposer = composer.u(-995736274)
    val backgroundColor = u_2.i
    val contentColor = u_2.f
    val elevation = 0f
    val background = androidx.compose.foundation.c_2.a(Modifier, ThemeColors.navigationBarBackground, L_2.a)
    restartComposer.f(1596175702)
    val insets = y0_2.a_2.c(restartComposer)
    restartComposer.T(false)
    val paddedModifier = androidx.compose.foundation.layout.f_2.d(background, D.e_2.z(insets.e, restartComposer))
    restartComposer.f(-1353158377)
    val callbackChanged = restartComposer.l(onPositioned)
    var positionedCallback = restartComposer.g()
    // The positioning callback is remembered and rebuilt only when onPositioned changes. The size
    // is packed with height in the low 32 bits, so width 1080 and height 160 report 160.
    if (callbackChanged || positionedCallback == j_2.a_2.a) {
        // Reports the height of the bar (lower 32 bits of the packed size)
        positionedCallback = { coordinates: w0.q_2 ->
            onPositioned((coordinates.b() and 0xffffffffL).toInt())
        }
        restartComposer.w(positionedCallback)
    }
    @Suppress("UNCHECKED_CAST")
    val onGloballyPositioned = positionedCallback as (w0.q_2) -> Unit
    restartComposer.T(false)

    val itemsContent: (m0_2, j_2, Int) -> Unit = { rowScope, itemComposer, itemChanged ->
        val dirty = if (itemChanged and 0xe == 0) {
            itemChanged or (if (itemComposer.G(rowScope)) 4 else 2)
        } else {
            itemChanged
        }
        if ((dirty and 0x5b) == 18 && itemComposer.y()) {
            itemComposer.e()
        } else {
            itemComposer.f(-120375203)
            val backStackEntryState = o3.a_2.j(navController.D_3, null, null, itemComposer, 2)
            itemComposer.D()
            // A missing back-stack entry or destination leaves the route null, so no item is
            // selected.
            val backStackEntry = backStackEntryState.value as O1.f_2?
            var currentRoute: String? = null
            if (backStackEntry != null) {
                val currentDestination = backStackEntry.i
                if (currentDestination != null) {
                    currentRoute = currentDestination.o
                }
            }
            for (navItem in navItems) {
                // With no current route, no item is selected.
                val selected = currentRoute != null && z5.o_2.O(currentRoute, navItem.route)
                val selectedColor = u_2.b
                // Unselected items derive from the selected colour, using 0.4 as the factor.
                val unselectedColor = u_2.b(selectedColor, 0.4f)
                C_2.c(
                    rowScope,
                    selected,
                    NavItemClickAction(navController, navItem),
                    Y.b_2.b(itemComposer, 926046518, NavItemContent(selected, navItem)),
                    null,
                    false,
                    null,
                    false,
                    null,
                    selectedColor,
                    unselectedColor,
                    itemComposer,
                    dirty and 0xe or 0x30000c00,
                    6,
                    248
                )
            }
        }
    }
    C_2.a(
        androidx.compose.ui.layout.a_2.c(paddedModifier, onGloballyPositioned),
        backgroundColor,
        contentColor,
        elevation,
        Y.b_2.b(restartComposer, -1443583658, itemsContent),
        restartComposer,
        28080,
        0
    )
    // Registers a restart that calls this function again with the same arguments and with bit 0 of
    // changed set.
    val updateScope = restartComposer.X()
    if (updateScope != null) {
        updateScope.d = { recomposer: j_2, _: Int ->
            BottomNavigationBar(navController, navItems, onPositioned, recomposer, A5.e_2.T(changed or 1))
        }
    }
}
