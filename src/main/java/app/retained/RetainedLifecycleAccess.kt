package app.retained

import app.lifecycle.RetainedLifecycle

interface RetainedLifecycleAccess {
    fun getProvidedValue(): RetainedLifecycle
}
