/*
 * On dispose, dismisses every entry in the collection held by the MutableBooleanHolder through the
 * ComposeNavigator's state.
 */
package navigation.ui;

import navigation.NavBackStackEntry;

import runtime.DisposableTask;
import runtime.MutableBooleanHolder;

import java.util.Iterator;

public final class PopEntriesTask implements DisposableTask {
    public final MutableBooleanHolder backStackEntries;
    public final ComposeNavigator composeNav;

    public PopEntriesTask(MutableBooleanHolder mutableBooleanHolder, ComposeNavigator composeNavigator) {
        this.backStackEntries = mutableBooleanHolder;
        this.composeNav = composeNavigator;
    }

    @Override
    public final void dispose() {
        // The holder is read only at dispose time, so the current contents are dismissed. The
        // value must be an Iterable of NavBackStackEntry, or the casts fail.
        Iterator it = ((Iterable) this.backStackEntries.getValue()).iterator();
        while (it.hasNext()) {
            this.composeNav.getState().dismiss((NavBackStackEntry) it.next());
        }
    }
}
