/*
 * Passes the item's route, with a NavigateToItemAction for the same controller, to
 * navController.k.
 */
package net.evreto.cuto.ui.main

import O1.i_2

class NavItemClickAction(val navController: i_2, val navItem: NavItem) : () -> Unit {
    override fun invoke() {
        navController.k(this.navItem.route, NavigateToItemAction(navController))
    }
}
