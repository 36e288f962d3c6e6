package app.provider

/** The view model providers (or presence marks) of a component, keyed by view model class name. */
class KeyedMap<V>(val map: Map<String, V>)
