package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

// Fade-out transition for NavHost destinations
val NavHostExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition =
    { fadeOut(tween(300)) }
