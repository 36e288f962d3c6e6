/*
 * Item key function built from the detail's hashCode, so equal details get the same key.
 */
package app.tags

import kotlin.jvm.internal.Lambda
import net.evreto.cuto.model.TagDetail

object TagDetailKey : Lambda<Int>(1), Function1<TagDetail, Int> {
  override fun invoke(p1: TagDetail): Int {
    return p1.hashCode()
  }
}
