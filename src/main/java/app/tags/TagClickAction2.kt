/*
 * Click handler that reads detail's id and name when called and passes both to onTagClick.
 */
package app.tags

import kotlin.jvm.internal.Lambda
import net.evreto.cuto.model.TagDetail

class TagClickAction2(
  val onTagClick: (Int, String) -> Unit,
  val detail: TagDetail,
) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    val id = detail.id
    val name = detail.name
    onTagClick(id, name)
  }
}
