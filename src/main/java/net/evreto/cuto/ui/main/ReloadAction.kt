/*
 * Refreshes with false where BooleanStateUpdater passes true, keeping forceRefresh.
 */
package net.evreto.cuto.ui.main

import viewmodel.MainViewModel

class ReloadAction(val mainActivity: MainActivity, val forceRefresh: Boolean) : () -> Unit {
    override fun invoke() {
        val mainViewModel = mainActivity.mainViewModel
        MainViewModel.refresh(mainViewModel, false, forceRefresh, 3)
    }
}
