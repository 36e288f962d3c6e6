/*
 * Derives a lazy-list key for a tag from its hash code.
 */
package app.tags

import net.evreto.cuto.model.TagDetail

class TagKeyFunction : (TagDetail) -> Int {
    override fun invoke(tag: TagDetail): Int = tag.hashCode()

    companion object {
        val instance: TagKeyFunction = TagKeyFunction()
    }
}
