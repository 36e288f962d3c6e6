/*
 * Callback object that forwards a tag's id and name to a selection handler.
 */
package app.tags

import net.evreto.cuto.model.TagDetail

class TagClickAction(val onSelect: (Int, String) -> Unit, val tag: TagDetail) :
    () -> Unit {
    override fun invoke() = onSelect.invoke(tag.id, tag.name)
}
