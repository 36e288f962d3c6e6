package animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.util.fastForEach

/**
 * Every state seen while the transition runs stays composed and fades by alpha. Once the
 * transition settles, only the target is kept.
 */
@Composable
fun <T> Crossfade(
    targetState: T,
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float> = tween(),
    label: String = "Crossfade",
    content: @Composable (T) -> Unit
) {
    val transition = updateTransition(targetState = targetState, label = label)

    transition.animatedItems(modifier, animationSpec, content = content)
}

@Composable
fun <T> Transition<T>.animatedItems(
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float> = tween(),
    keyProvider: (item: T) -> Any? = { it },
    content: @Composable (T) -> Unit
) {
    // Internal state based on transition changes
    val items = remember { mutableStateListOf(currentState) }
    // Caches one composable per item so the lambdas keep their identity across recompositions. The
    // cache is rebuilt whenever items changes.
    val itemsMap = remember { mutableMapOf<T, @Composable () -> Unit>() }

    // Once the transition has settled, keep only the target item
    val transitionSettled = currentState == targetState
    // This check stops the cache from being cleared and rebuilt on every recomposition after the
    // transition settles.
    if (transitionSettled && (items.size != 1 || items[0] != targetState)) {
        items.removeAll { it != targetState }
        // Drop the cached item composables
        itemsMap.clear()
    }

    if (!itemsMap.containsKey(targetState)) {
        // New target state, replaces the item with the same key if there is one
        val index = items.indexOfFirst { keyProvider(it) == keyProvider(targetState) }
        if (index == -1) {
            items.add(targetState)
        } else {
            // Replace old item with new one (same key)
            items[index] = targetState
        }
        // Rebuild the cached composable of every item
        itemsMap.clear()
        // Each lambda compares the transition's state with its own item, so the target animates
        // toward alpha 1 and every other item toward 0.
        items.fastForEach { item ->
            itemsMap[item] = {
                // Opaque while the item is the transition's state, transparent otherwise
                val alpha by animateFloat(
                    transitionSpec = { animationSpec }
                ) { if (it == item) 1f else 0f }

                Box(modifier = Modifier.graphicsLayer { this.alpha = alpha }) { content(item) }
            }
        }
    }

    // Render all the items / animated states
    Box(modifier = modifier) {
        // key() ties each item's composition to its key, so adding or replacing an item doesn't
        // reset the state of the others.
        items.fastForEach { item ->
            key(keyProvider(item)) { itemsMap[item]?.invoke() }
        }
    }
}
