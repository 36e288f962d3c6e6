/*
 * Keeps a shared list of back stack entries in step with one entry's lifecycle. The entry is added
 * on ON_START, or on any event when the flag given at construction is true, and it is removed on
 * ON_STOP.
 */
package navigation.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import navigation.NavBackStackEntry;

import java.util.List;

public final class BackStackEntryObserver implements LifecycleEventObserver {
    /**
     * When true, every event adds the entry if it is absent, including ON_STOP just before the
     * removal below.
     */
    public final boolean currentState;
    public final List<NavBackStackEntry> dialogList;
    public final NavBackStackEntry backStackEntry;

    public BackStackEntryObserver(NavBackStackEntry navBackStackEntry, List list, boolean z) {
        this.currentState = z;
        this.dialogList = list;
        this.backStackEntry = navBackStackEntry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        boolean z = this.currentState;
        NavBackStackEntry navBackStackEntry = this.backStackEntry;
        List<NavBackStackEntry> list = this.dialogList;
        // The contains checks keep at most one copy of this entry in the list.
        if (z && !list.contains(navBackStackEntry)) {
            list.add(navBackStackEntry);
        }
        if (event == Lifecycle.Event.ON_START && !list.contains(navBackStackEntry)) {
            list.add(navBackStackEntry);
        }
        // Removal runs last, so ON_STOP with the flag true adds the entry and then takes it
        // straight out, leaving it absent.
        if (event == Lifecycle.Event.ON_STOP) {
            list.remove(navBackStackEntry);
        }
    }
}
