package app.util.enums

import java.io.Serializable
import kotlin.collections.AbstractList

/**
 * Read-only list over the entries of an enum.
 *
 * @param entries the entries of the enum. Should be sorted by ordinal, although this is not rigorously checked.
 */
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // Check by ordinal if the receiver array contains this element exactly.
        // Since the array should be sorted by ordinal,
        // chances are high that the element will be found instantly.
        val ordinal = element.ordinal
        // getOrNull returns null for an ordinal beyond the array, so an element from a shorter
        // array gives false instead of throwing.
        return entries.getOrNull(ordinal) === element
    }

    override operator fun get(index: Int): T {
        val size = entries.size
        // The explicit check puts both index and size in the exception message.
        if (index < 0 || index >= size)
            throw IndexOutOfBoundsException("index: $index, size: $size")
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Check by ordinal if the receiver array contains this element exactly.
        // Since the array should be sorted by ordinal,
        // chances are high that the element will be found instantly.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Enum entries are distinct, so the first match is also the last.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
