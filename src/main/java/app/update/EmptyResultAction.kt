/*
 * A placement callback that places nothing on the scope it receives.
 */
package app.update

import w0.X_2

internal object EmptyResultAction : Function1<X_2.a_2, Unit> {
    override fun invoke(placementScope: X_2.a_2) {
        // nothing to place
    }
}
