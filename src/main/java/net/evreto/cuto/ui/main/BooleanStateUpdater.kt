/*
 * Records a changed login state on the activity and refreshes the main view model, passing
 * forceRefresh; an unchanged value does nothing.
 */
package net.evreto.cuto.ui.main

import viewmodel.MainViewModel

class BooleanStateUpdater(
    val mainActivity: MainActivity,
    val forceRefresh: Boolean,
) : (Boolean?) -> Unit {
    override fun invoke(isLoggedIn: Boolean?) {
        if (isLoggedIn != mainActivity.lastLoggedInState) {
            mainActivity.lastLoggedInState = isLoggedIn!!
            MainViewModel.refresh(mainActivity.mainViewModel, true, forceRefresh, 2)
        }
    }
}
