package app.collect

/** Collects the entries of a component map in insertion order. */
class MapBuilder {
    @JvmField
    val entries: MutableMap<Any?, Any?> = LinkedHashMap()
}
