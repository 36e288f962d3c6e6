/*
 * Adapts an item function into one that takes an index into items.
 */
package app.tags

class IndexedNullMapper<out R, in T>(
    private val transform: Function1<T, R>,
    private val items: List<T>
): Function1<Int, R?> {
    override fun invoke(index: Int) = transform.invoke(items[index])
}
