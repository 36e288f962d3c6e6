/*
 * Applies mapper to the entry of items at the given index; an index outside items throws.
 */
package app.tags

import kotlin.jvm.internal.Lambda

class ListItemMapper2 : Lambda<Any?>, Function1<Int, Any?> {
  val mapper: Function1<Any?, Any?>

  val items: List<Any?>

  constructor(mapper: ItemMapper, items: List<Any?>) : super(1) {
    this.mapper = mapper
    this.items = items
  }

  override operator fun invoke(index: Int): Any? {
    return mapper(items[index])
  }
}
