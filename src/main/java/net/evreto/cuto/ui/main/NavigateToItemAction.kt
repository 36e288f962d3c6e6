/*
 * When navController.g().t is non-null, it goes with PopUpToInclusiveAction to it.a; b and c are
 * set true either way.
 */
package net.evreto.cuto.ui.main

import O1.O_2
import O1.i_2

class NavigateToItemAction(val navController: i_2) : (O_2) -> Unit {
    override fun invoke(it: O_2) {
        val startDestinationId = navController.g().t
        if (startDestinationId != null) {
            it.a(startDestinationId, PopUpToInclusiveAction)
        }
        it.b = true
        it.c = true
    }
}
