package app.navigation

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import net.evreto.cuto.ui.main.MainActivity

/**
 * Collects the event manager's auth events and, for every
 * NEEDS_REAUTH event, shows the re-login snackbar.
 */
class ReauthSnackbarEffect(
    private val activity: MainActivity,
    private val scaffoldState: ScaffoldState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the auth flow completes or the caller is cancelled. A new filter and
     * collector are built on each call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.eventManager.authEvents.collect(NeedsReauthFilter(LoginDialogCollector(scaffoldState, activity)))
    }
}
