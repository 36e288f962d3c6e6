/*
 * Holds composable lambdas as stored values so each is created once and shared. Two show fixed
 * drawables, and the settings destinations inflate a view-binding layout inside Compose through
 * AndroidViewBinding.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.navigation.NavBackStackEntry
import net.evreto.cuto.databinding.ComposeSettingFragmentBinding
import theme.LocalThemeColors

internal object ComposableSingletons {
    val importFabContent: @Composable () -> Unit = {
        Image(
            painterResource(net.evreto.cuto.R.drawable.ic_eye_outline_24),
            ""
        )
    }
    val randomFabContent: @Composable () -> Unit = {
        Image(
            painterResource(net.evreto.cuto.R.drawable.ic_home_outline_24),
            ""
        )
    }
    /**
     * Ignores its animated scope and back stack entry; it only inflates
     * ComposeSettingFragmentBinding and hosts that view inside the composition.
     */
    val settingsDestinationContent: @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit = {
        AndroidViewBinding(
            ComposeSettingFragmentBinding::inflate
        )
    }
    /**
     * Shows the same drawable as importFabContent.
     */
    val iconPreviewTwo: @Composable () -> Unit = {
        Image(
            painterResource(net.evreto.cuto.R.drawable.ic_eye_outline_24),
            ""
        )
    }
    /**
     * Shows the same drawable as randomFabContent.
     */
    val textPreviewTwo: @Composable () -> Unit = {
        Image(
            painterResource(net.evreto.cuto.R.drawable.ic_home_outline_24),
            ""
        )
    }
    /**
     * Differs from settingsDestinationContent only by horizontal padding from the theme, read from the
     * composition local when composed.
     */
    val settingsPreviewTwo: @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit = {
        AndroidViewBinding(
            ComposeSettingFragmentBinding::inflate,
            Modifier.padding(
                horizontal = LocalThemeColors.current.contentPadding
            )
        )
    }
}
