/*
 * No-op zero-argument callback, shared through a single companion instance.
 */
package app.tags

class EmptyAction : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = EmptyAction()
    }
}
