/*
 * Supplies an empty body for every activity lifecycle callback, so an open subclass can override
 * just the events it needs and inherit the rest.
 */
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** A no-op implementation of [Application.ActivityLifecycleCallbacks]. */
public open class e_2 : Application.ActivityLifecycleCallbacks {
    /**
     * Registering a plain instance without overrides observes nothing, since each callback returns
     * at once.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
