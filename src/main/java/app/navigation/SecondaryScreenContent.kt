/*
 * Adapts the activity's SecondaryScreen composable to a parameterless composable lambda. It
 * forwards the activity, theme, item action handler and add/remove click callbacks by name.
 */
package app.navigation

import P.c_2
import androidx.compose.runtime.Composable
import app.utils.ItemActionHandler
import net.evreto.cuto.ui.main.MainActivity

class SecondaryScreenContent(
    private val activity: MainActivity,
    private val theme: c_2,
    private val viewModel: ItemActionHandler,
    private val onAddClick: () -> Unit,
    private val onRemoveClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MainActivity.SecondaryScreen(
            activity,
            theme,
            viewModel,
            onAddClick = onAddClick,
            onRemoveClick = onRemoveClick
        )
    }
}
