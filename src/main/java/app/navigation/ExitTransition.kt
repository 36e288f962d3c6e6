/*
 * Shared exit animation for navigation destinations: a 300 ms fade-out, paired with the fade-in of
 * the same length. The transition scope is not consulted.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

object ExitTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> androidx.compose.animation.ExitTransition {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): androidx.compose.animation.ExitTransition = fadeOut(animationSpec = tween(300))
}
