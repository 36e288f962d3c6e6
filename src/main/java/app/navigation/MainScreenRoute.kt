/*
 * Wraps the activity's MainScreen composable as a parameterless composable lambda. The fixed
 * activity, theme, action handler and add/remove callbacks are passed unchanged.
 */
package app.navigation

import P.c_2
import androidx.compose.runtime.Composable
import app.utils.ItemActionHandler
import net.evreto.cuto.ui.main.MainActivity

class MainScreenRoute(
    private val activity: MainActivity,
    private val theme: c_2,
    private val viewModel: ItemActionHandler,
    private val onAddClick: () -> Unit,
    private val onRemoveClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MainActivity.MainScreen(activity, theme, viewModel, onAddClick, onRemoveClick)
    }
}
