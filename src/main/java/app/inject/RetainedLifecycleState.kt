package app.inject

import app.lifecycle.RetainedLifecycle

/** State of one retained lifecycle, made by the activity component factory. */
class RetainedLifecycleState : RetainedLifecycle
