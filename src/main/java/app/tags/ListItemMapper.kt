/*
 * Looks up items[index] and applies transform to that item.
 */
package app.tags

class ListItemMapper<out R, in T>(
    private val transform: Function1<T, R>,
    private val items: List<T>
): Function1<Int, R?> {
    override fun invoke(index: Int) = transform.invoke(items[index])
}
