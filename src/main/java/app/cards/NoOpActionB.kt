/*
 * Singleton callback that does nothing; it is the footer's default secondary-click action.
 */
package app.cards

object NoOpActionB : () -> Unit {
    override fun invoke() {}
}
