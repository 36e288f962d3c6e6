/*
 * Turns each received auth event into an indefinite snackbar asking the user to sign in again. It
 * opens LoginDialog if the snackbar's action is tapped.
 */
package app.navigation

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import app.dialog.LoginDialog
import app.notification.EventManager
import kotlinx.coroutines.flow.FlowCollector
import net.evreto.cuto.R
import net.evreto.cuto.ui.main.MainActivity

/**
 * Downstream collector for [ReauthSnackbarEffect]. Receives only the
 * `NEEDS_REAUTH` events let through by [NeedsReauthFilter].
 */
class LoginDialogCollector(
    private val scaffoldState: ScaffoldState,
    private val activity: MainActivity,
) : FlowCollector<EventManager.AuthEvent> {

    override suspend fun emit(value: EventManager.AuthEvent) {
        showLoginDialog()
    }

    private suspend fun showLoginDialog() {
        // showSnackbar suspends until the snackbar is dismissed or its action is tapped. Until
        // then emit does not return, so the flow delivers no further event.
        val result = scaffoldState.snackbarHostState.showSnackbar(
            message = activity.getString(R.string.snackbar_need_reauth),
            actionLabel = activity.getString(R.string.login_start_button),
            duration = SnackbarDuration.Indefinite,
        )
        if (result == SnackbarResult.ActionPerformed) {
            LoginDialog().show(activity.supportFragmentManager, "LoginDialog")
            // After the dialog opens, any snackbar still current is dismissed. If the snackbar
            // ends without the action, nothing else happens.
            scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        }
    }
}
