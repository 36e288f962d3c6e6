/*
 * Cleanup task that, on dispose, dismisses its back stack entry through the dialog navigator's
 * state. It then removes the same entry from the snapshot list.
 */
package navigation.ui;

import navigation.NavBackStackEntry;

import runtime.DisposableTask;

import snapshots.SnapshotStateList;

public final class DismissDialogTask implements DisposableTask {
    public final DialogNavigator dialogNavigator;
    public final NavBackStackEntry backStackEntry;
    public final SnapshotStateList snapshotStateList;

    public DismissDialogTask(SnapshotStateList snapshotStateList, NavBackStackEntry backStackEntry, DialogNavigator dialogNavigator) {
        this.dialogNavigator = dialogNavigator;
        this.backStackEntry = backStackEntry;
        this.snapshotStateList = snapshotStateList;
    }

    @Override
    public final void dispose() {
        // The navigator state is told first, and the entry leaves the snapshot list only after
        // that.
        this.dialogNavigator.getState().dismiss(this.backStackEntry);
        this.snapshotStateList.remove(this.backStackEntry);
    }
}
