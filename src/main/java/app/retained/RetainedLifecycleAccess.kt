/*
 * Declares a single getter that returns a Hilt RetainedLifecycle to its callers.
 */
package app.retained

import dagger.hilt.android.lifecycle.RetainedLifecycle

interface RetainedLifecycleAccess {
    fun getProvidedValue(): RetainedLifecycle
}
