package app.provider

/** Supplies an instance of T each time it is asked; the app component's bindings are these. */
fun interface InstanceProvider<T> {
    fun get(): T
}

/** Wraps a provider so that it creates its instance once and hands the same one out after. */
object ProviderWrappers {
    @JvmStatic
    fun <T> wrap(provider: InstanceProvider<T>): InstanceProvider<T> {
        val instance by lazy { provider.get() }
        return InstanceProvider { instance }
    }
}

/** The view model providers (or presence marks) of a component, keyed by view model class name. */
class KeyedMap<V>(val map: Map<String, V>)
