/*
 * Keeps a produced Boolean state that says whether exited content should be disposed. run watches,
 * through snapshotFlow, whether the transition's current and target states are both PostExit. Each
 * result goes to VisibilityStateUpdater. It writes true only when that check holds and the dispose
 * function, read from State at emit time, accepts the two states. run keeps collecting until its
 * coroutine is cancelled.
 */
package animation

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterExitState.PostExit
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

internal class ShouldDisposeAfterExitCoroutine(
    private val visibleState: Transition<EnterExitState>,
    private val shouldDisposeFunction: State<(EnterExitState, EnterExitState) -> Boolean>,
) {
    // Re-evaluates the dispose decision every time the PostExit check changes.
    suspend fun run(scope: ProduceStateScope<Boolean>) {
        // snapshotFlow emits only when check's result changes, and check reads only the transition
        // states. So a new shouldDisposeFunction alone causes no new emit.
        snapshotFlow(PostExitCheck(visibleState)::check)
            .collect(VisibilityStateUpdater(scope, visibleState, shouldDisposeFunction))
    }

    class PostExitCheck(private val visibleState: Transition<EnterExitState>) {
        fun check(): Boolean =
            visibleState.currentState == PostExit && visibleState.targetState == PostExit
    }

    class VisibilityStateUpdater(
        private val result: ProduceStateScope<Boolean>,
        private val visibleState: Transition<EnterExitState>,
        private val shouldDispose: State<(EnterExitState, EnterExitState) -> Boolean>,
    ) : FlowCollector<Boolean> {
        @Suppress("UnknownNullness")
        override suspend fun emit(value: Boolean) {
            // When value is false, the function is not called and the result is false. Otherwise
            // the latest function in shouldDispose decides.
            result.value = value && shouldDispose.value.invoke(
                visibleState.currentState,
                visibleState.targetState
            )
        }
    }

}
