/*
 * Sets up view model creation. A FactorySet wraps any default factory: a class whose name is
 * listed in the set's keys is built from a freshly created provider map, and every other class
 * goes to the wrapped factory. The two access interfaces hand out FactorySets, and MapAccess
 * yields provider maps and class bindings.
 */
package app.inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ComponentContext
import app.di.ViewModelComponentImpl
import app.provider.KeyedMap

/** Builds the view models that the app component lists; any other goes to the default factory. */
object ViewModelFactories {
    interface ActivityAccess {
        fun getActivityComponentBuilder(): FactorySet
    }

    interface FragmentAccess {
        fun getComponentBuilder(): FactorySet
    }

    class FactorySet(val keys: KeyedMap<*>, val builder: ComponentContext) {
        fun createFactory(delegate: ViewModelProvider.Factory) = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The lookup uses the fully qualified Class.name, so the keys must be stored in
                // that form. An unlisted class reaches the delegate with the same extras.
                if (!keys.map.containsKey(modelClass.name)) return delegate.create(modelClass, extras)
                // Each create call builds a new ViewModelComponentImpl and a new map from the
                // set's component and factory.
                val providers = ViewModelComponentImpl(builder.component, builder.factory).createViewModelMap()
                // This relies on the new map holding an entry under every name that keys.map
                // lists, and on that entry being a Provider whose get() yields a T.
                @Suppress("UNCHECKED_CAST")
                return (providers.map[modelClass.name] as javax.inject.Provider<*>).get() as T
            }
        }
    }
}

object ViewModelFactorySupport {
    interface MapAccess {
        fun createViewModelMap(): KeyedMap<*>

        fun getBindings(): Map<Class<*>, Any>
    }
}
