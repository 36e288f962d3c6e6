package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

// Fade-in transition for NavHost destinations
val NavHostEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition =
    { fadeIn(tween(300)) }
