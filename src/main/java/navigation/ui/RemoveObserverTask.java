/*
 * Pairs a back stack entry with its BackStackEntryObserver, and on dispose passes that observer to
 * c on the entry's lifecycle.
 */
package navigation.ui;

import androidx.lifecycle.LifecycleEventObserver;

import navigation.NavBackStackEntry;

import runtime.DisposableTask;

public final class RemoveObserverTask implements DisposableTask {
    public final NavBackStackEntry backStackEntry;
    /**
     * Typed as LifecycleEventObserver, though the constructor accepts only a
     * BackStackEntryObserver.
     */
    public final LifecycleEventObserver dialogObserver;

    public RemoveObserverTask(NavBackStackEntry navBackStackEntry, BackStackEntryObserver backStackEntryObserver) {
        this.backStackEntry = navBackStackEntry;
        this.dialogObserver = backStackEntryObserver;
    }

    @Override
    public final void dispose() {
        this.backStackEntry.lifecycle.c(this.dialogObserver);
    }
}
