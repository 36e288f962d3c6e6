/*
 * DisposableTask whose dispose does nothing, for cases with nothing to release.
 */
package navigation.ui;

import runtime.DisposableTask;

public final class EmptyTask implements DisposableTask {
    @Override
    public final void dispose() {
    }
}
