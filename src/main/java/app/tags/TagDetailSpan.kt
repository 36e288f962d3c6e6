/*
 * Grid span function that places every tag detail in one cell, whatever the scope or the detail.
 */
package app.tags

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda
import net.evreto.cuto.model.TagDetail

object TagDetailSpan : Lambda<GridItemSpan>(2), Function2<LazyGridItemSpanScope, TagDetail, GridItemSpan> {
  override fun invoke(
    p1: LazyGridItemSpanScope,
    p2: TagDetail,
  ): GridItemSpan {
    return GridItemSpan(1)
  }
}
