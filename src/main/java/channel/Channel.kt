package channel

/** The store a build was published to, named in bug reports. */
class Channel(val name: String) {
    object Registry {
        /** Null when the build names no store. */
        var current: Channel? = null
    }
}
