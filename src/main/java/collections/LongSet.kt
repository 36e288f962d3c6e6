/*
 * Keeps distinct longs in insertion order in the first size slots of values. add scans all entries
 * to skip duplicates, and removeAt shifts later entries left.
 */
package collections

import java.util.Arrays
import kotlin.math.max

/**
 * A list of distinct longs backed by a growable array.
 */
internal class LongSet {
    var size = 0
    var values = LongArray(0)
    fun add(value: Long) {
        for (i in 0 until size) {
            if (values[i] == value) {
                return
            }
        }
        if (size >= values.size) {
            // Capacity doubles, or becomes 1 when it is 0, so it goes 1, 2, 4.
            values = Arrays.copyOf(values, max(size + 1, values.size * 2))
        }
        values[size++] = value
    }

    fun removeAt(index: Int) {
        // An index at or beyond size is ignored. After a removal, the old last value remains in
        // the slot past size.
        if (index < size) {
            for (i in index until size - 1) {
                values[i] = values[i + 1]
            }
            size--
        }
    }
}
