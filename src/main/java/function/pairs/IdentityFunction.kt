/*
 * A one-argument lambda that returns its argument unchanged, shared via one static instance.
 */
package function.pairs

import kotlin.jvm.internal.Lambda

class IdentityFunction(arity: Int) : (Any?) -> Any?, Lambda<Any?>(arity) {
    override fun invoke(p1: Any?) = p1

    companion object {
        @JvmField
        val INSTANCE = IdentityFunction(1)
    }
}
