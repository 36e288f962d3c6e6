/*
 * Shared enter animation for navigation destinations: a 300 ms fade-in. The transition scope is
 * ignored, so every route change uses the same animation.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

object EnterTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> androidx.compose.animation.EnterTransition {
    /**
     * Builds a new fadeIn spec on each call. Neither the initial nor the target back-stack entry
     * affects it.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): androidx.compose.animation.EnterTransition = fadeIn(animationSpec = tween(300))
}
