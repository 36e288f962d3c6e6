/*
 * Looks up items at an index and passes the entry to a NullLambda, so every valid index yields
 * null.
 */
package app.tags

import kotlin.jvm.internal.Lambda

class NullListItemMapper(mapper: NullLambda, items: List<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {
  val mapper: Function1<Any?, Any?>

  val items: List<Any?>

  init {
    this.mapper = mapper
    this.items = items
  }

  override operator fun invoke(index: Int): Any? {
    return mapper(items[index])
  }
}
