/*
 * Wraps the arguments of one AnimatedEnterExitImpl call in an object, so that the call can be run
 * later as a (Composer, Int) lambda. Each invoke passes the stored arguments, plus the composer
 * supplied at that moment, to AnimatedEnterExitImpl.
 */
package animation

import androidx.compose.animation.AnimatedEnterExitImpl
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class AnimatedEnterExitImplLambda(
    private val visibleState: Transition<Any?>, private val keyFunction: (Any?) -> Boolean, private val modifier: Modifier,
    private val enterTransition: EnterTransition, private val exitTransition: ExitTransition,
    private val stateMatcher: (EnterExitState, EnterExitState) -> Boolean,
    private val content: @Composable AnimatedVisibilityScope.() -> Unit, private val changedBits: Int,
    private val defaultBits: Int): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument of invoke is ignored. The flags passed on are the stored
        // changedBits with the lowest bit forced on, run through updateChangedFlags.
        AnimatedEnterExitImpl(
            visibleState,
            keyFunction,
            modifier,
            enterTransition,
            exitTransition,
            stateMatcher,
            content,
            composer,
            updateChangedFlags(changedBits or 1),
            defaultBits
        )
    }
}
