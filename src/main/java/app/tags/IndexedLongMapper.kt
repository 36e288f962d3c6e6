/*
 * Adapts a span function that takes an item into one that takes a grid index, by looking the item
 * up in the list.
 */
package app.tags

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IndexedLongMapper<T>(
    private val transform: Function2<LazyGridItemSpanScope, T, GridItemSpan>,
    private val items: List<T>
): Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * An index outside the list's range throws rather than falling back to a default span.
     */
    override fun invoke(
        gridScope: LazyGridItemSpanScope,
        index: Int
    ) = transform.invoke(gridScope, items[index])
}
