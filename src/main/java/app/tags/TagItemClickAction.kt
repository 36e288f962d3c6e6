/*
 * Callback object that passes a tag's id and name to a selection handler.
 */
package app.tags

import net.evreto.cuto.model.TagDetail

class TagItemClickAction(private val onSelect: (Int, String) -> Unit, private val tag: TagDetail) : () -> Unit {
    override fun invoke() = onSelect(tag.id, tag.name)
}
