/*
 * Groups the access interfaces of each component level: the activity and fragment builders return
 * their context types, and the retained and service ones declare nothing.
 */
package app.component

import app.di.ActivityContext
import app.di.FragmentComponentContext

object ActivityComponents {
    interface BuilderAccess {
        fun createComponent(): ActivityContext
    }
}

object RetainedComponents {
    interface BuilderAccess

    interface LifecycleAccess
}

object ServiceComponents {
    interface BuilderAccess
}

object FragmentComponents {
    interface BuilderAccess {
        fun createFragmentComponent(): FragmentComponentContext
    }
}
