/*
 * Places list items on a placement scope. The newly added item is placed last, and the lookahead
 * size state is read so that its changes affect this placement.
 */
package app.update

import Q.j0_2
import w0.X_2

internal class ListDispatchAction(
    val mActiveItems: List<DispatchItem>,
    val mAddedItem: DispatchItem?,
    val mAnimate: Boolean,
    val mLookAheadSizeChanged: j0_2<Unit>,
) : Function1<X_2.a_2, Unit> {
    override fun invoke(placementScope: X_2.a_2) {
        mActiveItems.forEach { item ->
            if (item !== mAddedItem) {
                item.place(placementScope, mAnimate)
            }
        }
        mAddedItem?.place(placementScope, mAnimate)
        // reading the state ties this placement to its changes
        mLookAheadSizeChanged.value
    }
}
