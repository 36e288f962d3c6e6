package dragselect

// Default compare selector: every item is compared by itself
object IdentityKeySelector : (Any?) -> Any {
    /**
     * A null item fails this cast and throws, so items must be non-null.
     */
    override fun invoke(item: Any?): Any = item as Any
}
