/*
 * Applies new settings to a Snapshot when invoked. The converter, value and keys are always
 * overwritten. A changed source or name also cancels any existing subscription, clears it and
 * resets the snapshot.
 */
package function.pairs

internal class StateUpdateAction<T>(
    private val state: Snapshot<T>,
    private val converter: Converter<T, out Any>,
    private val subscriptionResolver: SubscriptionResolver,
    private val name: String,
    private val value: T,
    private val keys: Array<Any?>,
) : () -> Unit {

    override fun invoke() {
        val snapshot = this.state
        var changed = false
        // This is an identity check, so an equal but distinct resolver still counts as a change.
        if (snapshot.source !== this.subscriptionResolver) {
            snapshot.source = this.subscriptionResolver
            changed = true
        }
        if (snapshot.name != this.name) {
            snapshot.name = this.name
            changed = true
        }
        snapshot.converter = this.converter
        snapshot.value = this.value
        snapshot.keys = this.keys
        val subscription = snapshot.subscription
        // A changed source or name invalidates the current subscription
        if (subscription != null && changed) {
            subscription.cancel()
            snapshot.subscription = null
            snapshot.reset()
        }
    }
}
