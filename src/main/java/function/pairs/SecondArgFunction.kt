/*
 * A two-argument lambda that ignores its SaveScope and returns the second argument unchanged,
 * shared through INSTANCE.
 */
package function.pairs

import kotlin.jvm.internal.Lambda

class SecondArgFunction(arity: Int) : (SaveScope, Any?) -> Any?, Lambda<Any?>(arity) {
    override fun invoke(scope: SaveScope, value: Any?) = value

    companion object {
        @JvmField
        val INSTANCE = SecondArgFunction(2)
    }
}
