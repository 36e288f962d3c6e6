/*
 * Singleton callback that does nothing; it is the footer's default primary-click action.
 */
package app.cards

object NoOpActionA : () -> Unit {
    override fun invoke() {}
}
