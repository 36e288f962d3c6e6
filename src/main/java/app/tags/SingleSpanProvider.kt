/*
 * Span function for a lazy grid that gives each item a span of two cells, whatever the scope.
 */
package app.tags

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

object SingleSpanProvider : Lambda<GridItemSpan>(1), Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan {
    return GridItemSpan(2)
  }
}
