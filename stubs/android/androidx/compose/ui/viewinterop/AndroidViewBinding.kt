// Stand-in for androidx.compose.ui:ui-viewbinding (served only outside Maven Central):
// AndroidViewBinding inflates a view binding inside the composition. A fragment that the
// inflated FragmentContainerView adds is removed again when the composable leaves.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    val context = LocalContext.current
    val binding = remember(context) { factory(LayoutInflater.from(context), FrameLayout(context), false) }
    AndroidView(factory = { binding.root }, modifier = modifier, update = { binding.update() })
    // Only a root FragmentContainerView and the activity's fragment manager are handled here. The
    // library also finds nested containers and prefers an enclosing fragment's child manager.
    val container = binding.root as? FragmentContainerView ?: return
    DisposableEffect(context, container) {
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        val fragment = fragmentManager?.findFragmentById(container.id)
        onDispose {
            if (fragment != null && !fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().remove(fragment).commitNow()
            }
        }
    }
}
