/*
 * Hands a RefreshJob, built from the main view model and forceRefresh, to A5.e_2.D together with
 * the view model's scope and S_2.b.
 */
package net.evreto.cuto.ui.main

import B5.S_2
import androidx.lifecycle.viewModelScope
import viewmodel.RefreshJob

class LaunchReloadAction(val mainActivity: MainActivity, val forceRefresh: Boolean) : () -> Unit {
    override fun invoke() {
        val mainActivityViewModel = mainActivity.mainViewModel
        val scope = mainActivityViewModel.viewModelScope
        val context = S_2.b
        A5.e_2.D(scope, context, null, RefreshJob(mainActivityViewModel, true, true, forceRefresh, null), 2)
    }
}
