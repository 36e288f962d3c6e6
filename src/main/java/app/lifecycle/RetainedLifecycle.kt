package app.lifecycle

/** The lifecycle that outlives configuration changes of an activity. */
interface RetainedLifecycle
