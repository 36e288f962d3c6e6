/*
 * Singleton callback that does nothing; it is the footer's default privacy-link action.
 */
package app.cards

object NoOpActionC : () -> Unit {
    override fun invoke() {}
}
