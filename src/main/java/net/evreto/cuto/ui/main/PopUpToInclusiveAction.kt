/*
 * Sets a to true on the V_2 it receives; NavigateToItemAction passes it.
 */
package net.evreto.cuto.ui.main

import O1.V_2

object PopUpToInclusiveAction : (V_2) -> Unit {
    override fun invoke(popUpTo: V_2) {
        popUpTo.a = true
    }
}
