/*
 * Wraps a function as a LiveData Observer whose equals and hashCode follow the wrapped function,
 * so adapters over equal functions compare equal.
 */
package favorite.screen

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Observer<*> -> {
                // Only observers exposing a function delegate can match.
                other is FunctionAdapter && function == other.functionDelegate
            }

            else -> false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
