/*
 * Builds the main activity's content. It derives a compact-width flag from the window size state
 * and passes it to WindowSizeEffect. It then re-registers the login observer and picks the compact
 * or the expanded screen. Both screens get the same state, scope and two reload callbacks; only
 * the chosen screen differs.
 */
package net.evreto.cuto.ui.main

import Q.M_2
import Q.j_2
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.utils.ItemActionHandler

class MainActivityContent(
    val mainActivity: MainActivity,
    val scope: ItemActionHandler,
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Worked example: changed = 6 gives 6 and 0xb = 2. If composer.y() is also true, only
        // composer.e() runs and nothing below is built.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val uiState = P.a_2.a(mainActivity, composer)
            // Width size class 0 is the compact one
            val isWidthCompact = P.d_2.a(uiState.a, 0)

            M_2.d(Unit, WindowSizeEffect(mainActivity, isWidthCompact, null), composer)

            val loggedInData = mainActivity.accountViewModel.isLoggedIn
            val lifecycleOwner = composer.C(LocalLifecycleOwner) as LifecycleOwner
            // The compact flag becomes forceRefresh for the login, reload and launched refresh
            // paths alike. Each composition drops the observer of the one before, so only one,
            // with the current flag, stays.
            val updater = BooleanStateUpdater(mainActivity, isWidthCompact)
            // LiveData's removeObservers(owner) drops every observer that this owner holds on
            // isLoggedIn, not only those added here.
            loggedInData.removeObservers(lifecycleOwner)
            // A newly added active observer receives the latest value at once. Because the updater
            // compares it with lastLoggedInState, re-registering triggers a refresh only when the
            // state really changed.
            loggedInData.observe(lifecycleOwner, Observer { updater(it) })

            val reloadAction = ReloadAction(mainActivity, isWidthCompact)
            val launchReloadAction = LaunchReloadAction(mainActivity, isWidthCompact)

            if (isWidthCompact) {
                // Each branch is opened by composer.f with its own number and closed by
                // composer.D(), so keep the calls paired when editing either branch.
                composer.f(700120508)
                MainActivity.CompactScreen(
                    mainActivity,
                    uiState,
                    scope,
                    reloadAction,
                    launchReloadAction,
                    composer,
                    0x8040
                )
                composer.D()
            } else {
                composer.f(700120804)
                MainActivity.ExpandedScreen(
                    mainActivity,
                    uiState,
                    scope,
                    reloadAction,
                    launchReloadAction,
                    composer,
                    0x8040
                )
                composer.D()
            }
        }
    }
}
