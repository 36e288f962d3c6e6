/*
 * Collects standalone helpers: packing floats or ints into a Long, 4x4 float-matrix math,
 * byte-range and bounds checks, a key lookup over an array set, and composer helpers that manage
 * groups and remembered values by hand. The matrix functions treat the 16-element array as
 * column-major, with the translation in entries 12 to 15. transformPoint and transformRect
 * exchange points packed by packOffsetFloats. The helpers that open composer groups close them in
 * reverse order before returning. The rememberDragSelectState here takes the composer as a
 * parameter and builds a DragSelectState the same way as the composable version.
 */
package dragselect

import C.LazyGridState
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.ui.Modifier
import java.util.ConcurrentModificationException
import kotlin.math.max
import kotlin.math.min

inline fun packFloatPair(first: Float, second: Float): Long {
    val firstBits = first.toRawBits().toLong() shl 32
    // The mask is needed because toLong sign-extends. A negative float such as -1f has a negative
    // raw-bits Int, whose extended high 32 bits would otherwise be all ones and overwrite the
    // first value.
    val secondBits = second.toRawBits().toLong() and 0xFFFFFFFF
    return firstBits or secondBits
}

/**
 * Puts value in the high 32 bits with the low 32 bits zero, e.g. 1 becomes 0x1_0000_0000 and -1
 * becomes 0xFFFFFFFF_00000000.
 */
fun packIntToLong(value: Int): Long {
    val shifted = value.toLong() shl 32
    val lowMask = 0x00000000FFFFFFFF
    return shifted and lowMask.inv()
}

/**
 * Uses the same layout as packFloatPair: x in the high 32 bits, and y's raw bits masked into the
 * low 32.
 */
inline fun packOffsetFloats(x: Float, y: Float): Long {
    val xBits = x.toRawBits().toLong() shl 32
    val yBits = y.toRawBits().toLong()
    return xBits or (yBits and 0xFFFFFFFFL)
}

inline fun rectFromOffsetSize(
    offset: Long,
    size: Long
): i0.Rect {
    // Right and bottom add the size's components to the offset's, so the rectangle spans from the
    // offset to offset plus size.
    val left = i0.Offset.d(offset)
    val top = i0.Offset.e(offset)
    val right = i0.Offset.d(offset) + i0.Size.d(size)
    val bottom = i0.Offset.e(offset) + i0.Size.b(size)
    return i0.Rect(left, top, right, bottom)
}

/**
 * Allocates an Int array and an Any? array of the same length and stores them on the set,
 * replacing the previous arrays without copying their content.
 */
internal fun allocateBuffers(set: s.ArraySet, size: Int) {
    set.h = IntArray(size)
    set.i = arrayOfNulls<Any>(size)
}

fun Modifier.withAlpha(alpha: Float): Modifier {
    // At full opacity the receiver is returned unchanged, so no extra modifier is chained.
    if (alpha != 1f) {
        return androidx.compose.ui.graphics.a_2.b(this, 0f, 0f, alpha, 0f, null, true, 126971)
    }
    return this
}

/**
 * Compares exact runtime classes, so a subclass instance and an instance of its parent count as
 * different.
 */
internal fun isSameClass(first: Any, second: Any): Boolean {
    return first::class.java == second::class.java
}

/**
 * Compares byteCount bytes from each offset, and a byteCount of zero returns true. Ranges past
 * either array's end throw from the array access.
 */
internal fun regionEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
    for (i in 0 until byteCount) {
        if (a[aOffset + i] != b[bOffset + i]) {
            return false
        }
    }
    return true
}

fun checkOffsetAndSize(size: Long, offset: Long, byteCount: Long) {
    // The or of offset and byteCount is negative when either one has its sign bit set. The check
    // size - offset < byteCount tests the end without computing offset + byteCount, which could
    // overflow. Example: size 10, offset 4, byteCount 7 fails, since 6 < 7.
    val outOfBounds = (offset or byteCount) < 0 || offset > size || size - offset < byteCount
    if (outOfBounds) throw ArrayIndexOutOfBoundsException(
        "size=" + size + " offset=" + offset + " byteCount=" + byteCount
    )
}

/**
 * Returns a new array on each call, so callers may modify it. The ones sit at indices 0, 5, 10 and
 * 15.
 */
fun identityMatrix() = floatArrayOf(
    1f, 0f, 0f, 0f,
    0f, 1f, 0f, 0f,
    0f, 0f, 1f, 0f,
    0f, 0f, 0f, 1f
)

internal fun indexOfKey(
    set: s.ArraySet,
    key: Any?,
    hash: Int
): Int {
    val size = set.j
    // An empty set returns -1 at once, before the lookup touches the arrays.
    if (size == 0) {
        return -1
    }
    val index = try {
        t.a_2.a(set.j, hash, set.h)
    } catch (e: IndexOutOfBoundsException) {
        // An index error from the lookup means the size and the arrays disagree, so it is reported
        // as concurrent modification.
        throw ConcurrentModificationException()
    }
    // If the hash code wasn't found, or the key at that slot matches, we are done.
    // Otherwise we are in a run of equal hashes and have to search it linearly.
    if (index < 0 || key == set.i[index]) {
        return index
    }

    // First check increasing indices
    var end = index + 1
    // Scans past the found slot while the hashes stay equal, so end finishes one past the run. For
    // example, end is 5 if the run covers 3 and 4, and a miss then returns end.inv(), here -6.
    while (end < size && set.h[end] == hash) {
        if (key == set.i[end]) {
            return end
        }
        end++
    }

    // Then check decreasing indices
    var i = index - 1
    while (i >= 0 && set.h[i] == hash) {
        if (key == set.i[i]) {
            return i
        }
        i--
    }

    // Missing values have a negative value based on their insertion location
    return (end).inv()
}

internal fun invokeComposable(
    composer: Q.Composer,
    composable: Function2<*, *, *>
) {
    // The cast only checks that the value is a two-argument function. It is then called with the
    // given composer and the fixed value 1.
    @Suppress("UNCHECKED_CAST")
    (composable as (Q.Composer, Int) -> Unit).invoke(composer, 1)
}

fun Modifier.rememberedModifier(
    textState: D.n_2,
    textLayout: D.l_2,
    enabled: Boolean,
    offsetMapping: R0.m_2,
    gestureOwner: x.J_2,
    attach: Boolean,
    composer: Q.Composer
): Modifier {
    // Opens an outer group that is closed before returning on both branches, so the groups stay
    // balanced whether or not attach is set.
    composer.startReplaceableGroup(1331498025)
    var result = this
    if (attach) {
        val keys = arrayOf<Any?>(textState, textLayout, enabled, offsetMapping, gestureOwner)
        composer.startReplaceableGroup(-568225417)
        var invalid = false
        // Uses the non-short-circuit or, so changed is called for all five keys on every run and
        // the composer's stored keys stay in step. Stopping at the first change would skip
        // recording the rest.
        for (i in 0 until 5) {
            invalid = invalid or composer.changed(keys[i])
        }
        var modifier = composer.rememberedValue()
        // The modifier is rebuilt when any key changed or nothing was remembered yet, then stored
        // for later runs.
        if (invalid || modifier === Q.Composer.Empty) {
            modifier = D.m_2(textState, textLayout, enabled, offsetMapping, gestureOwner)
            composer.updateRememberedValue(modifier)
        }
        composer.endReplaceableGroup()
        result = result.then(modifier as Modifier)
    }
    composer.endReplaceableGroup()
    return result
}

// Maps a point through a 4x4 matrix; a degenerate w maps to the origin
fun transformPoint(matrix: FloatArray, point: Long): Long {
    val x = i0.Offset.d(point)
    val y = i0.Offset.e(point)

    // The input is x and y with z of 0 and w of 1, and the output z is never computed, so the
    // third row and column are never read. Example: the identity with entry 12 set to 5 gives w of
    // 1 and maps (2, 3) to (7, 3).
    val newW = matrix[3] * x + matrix[7] * y + matrix[15]

    var inverseW = 1 / newW
    if (inverseW.isInfinite() || inverseW.isNaN()) {
        inverseW = 0f
    }

    val newX = (matrix[0] * x + matrix[4] * y + matrix[12]) * inverseW
    val newY = (matrix[1] * x + matrix[5] * y + matrix[13]) * inverseW
    return packOffsetFloats(newX, newY)
}

internal fun transformRect(matrix: FloatArray, rect: i0.MutableRect) {
    // Transforms all four corners and keeps the min and max of each coordinate. A rotated or
    // skewed rectangle thus becomes its axis-aligned bounds, written back into the same rect.
    val tl = transformPoint(matrix, packOffsetFloats(rect.left, rect.top))
    val tr = transformPoint(matrix, packOffsetFloats(rect.left, rect.bottom))
    val bl = transformPoint(matrix, packOffsetFloats(rect.right, rect.top))
    val br = transformPoint(matrix, packOffsetFloats(rect.right, rect.bottom))

    rect.left = min(min(i0.Offset.d(tl), i0.Offset.d(tr)), min(i0.Offset.d(bl), i0.Offset.d(br)))
    rect.top = min(min(i0.Offset.e(tl), i0.Offset.e(tr)), min(i0.Offset.e(bl), i0.Offset.e(br)))
    rect.right = max(max(i0.Offset.d(tl), i0.Offset.d(tr)), max(i0.Offset.d(bl), i0.Offset.d(br)))
    rect.bottom = max(max(i0.Offset.e(tl), i0.Offset.e(tr)), max(i0.Offset.e(bl), i0.Offset.e(br)))
}

fun createLayoutState(value: Int): Q.o0_2 = Q.o0_2(value)

fun setHintFromParent(
    view: View,
    outAttrs: EditorInfo,
    ic: InputConnection?
) {
    // Does nothing without an input connection, or when the editor already set a hint.
    if (ic != null) {
        if (outAttrs.hintText == null) {
            // Without a hint of its own, take the hint of the nearest parent that provides one
            var parent = view.parent
            // The walk stops at the first parent that is not a View, leaving the hint null if no
            // WithHint ancestor came before it.
            while (parent is View) {
                if (parent is app.runnable.WithHint) {
                    outAttrs.hintText = parent.a()
                    break
                }
                parent = parent.parent
            }
        }
    }
}

/**
 * Passes DragRange.SAVER and InitialDragRangeFactory for the drag range. A new state is built only
 * when the grid state changed or nothing was remembered yet.
 */
fun rememberDragSelectState(composer: Q.Composer): DragSelectState<Any> {
    composer.startReplaceableGroup(1071288718)
    val gridState: LazyGridState = C.Z_2.a(composer)
    val initialSelection = emptyList<Any>()
    composer.startReplaceableGroup(-207988901)
    val dragState = B5.P_2.k(arrayOf<Any?>(), DragRange.SAVER, InitialDragRangeFactory, composer, 4) as DragRange
    composer.startReplaceableGroup(1157296644)
    val changed = composer.changed(gridState)
    var state = composer.rememberedValue()
    if (changed || state === Q.Composer.Empty) {
        state = DragSelectState(initialSelection, gridState, IdentityKeySelector, dragState)
        composer.updateRememberedValue(state)
    }
    // Three groups are opened above and closed from here in reverse order. Each start needs its
    // matching end, or the composer's groups go out of step.
    composer.endReplaceableGroup()
    @Suppress("UNCHECKED_CAST")
    val selectState = state as DragSelectState<Any>
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    return selectState
}

/**
 * Resets the matrix to the identity matrix.
 */
internal fun setIdentity(matrix: FloatArray) {
    for (i in 0..3) {
        for (j in 0..3) {
            // Writes all 16 entries at index 4 * i + j, so no earlier content remains.
            matrix[4 * i + j] = if (i == j) 1f else 0f
        }
    }
}

// -1234567890 stands for "use the full size"
fun T6.ByteString.resolveDefault(from: Int): Int =
    if (from == -1234567890) f() else from

fun updateIfChanged(
    composer: Q.Composer,
    value: Any?,
    block: (Any?, Any?) -> Unit
) {
    // While inserting, the value is always stored and applied. Otherwise only a value not equal to
    // the remembered one triggers the update and the block.
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        composer.apply(value, block)
    }
}

fun Byte.toHexString(): String {
    val digits = U6.b_2.a
    // toInt sign-extends and shr keeps the sign, so the 0xF mask keeps each index within 0 to 15.
    // For example, the byte -85 (0xAB) gives indices 10 and 11.
    val high = digits[this.toInt() shr 4 and 0xF]
    val low = digits[this.toInt() and 0xF]
    return charArrayOf(high, low).concatToString()
}

fun t0.PointerEvent.dispatchOffsetEvent(
    offset: Long,
    alter: (MotionEvent) -> Unit,
    isCancelled: Boolean
) {
    // Requires an underlying MotionEvent and throws otherwise.
    val motionEvent = b?.let { it.b.b }
        ?: throw IllegalArgumentException(
            "The PointerEvent receiver cannot have a null MotionEvent."
        )

    val action = motionEvent.action
    if (isCancelled) {
        motionEvent.action = MotionEvent.ACTION_CANCEL
    }
    // The event is shifted by minus offset only while alter runs. The location and the saved
    // action are restored afterwards, so the caller gets the event back in its own coordinates and
    // action.
    motionEvent.offsetLocation(-i0.Offset.d(offset), -i0.Offset.e(offset))
    alter(motionEvent)

    motionEvent.offsetLocation(i0.Offset.d(offset), i0.Offset.e(offset))
    motionEvent.action = action
}

fun translateMatrix(matrix: FloatArray, tx: Float, ty: Float) {
    // Multiplies the matrix by a translation of (tx, ty, 0) and stores the result in the last
    // column. For example, the identity with tx 2 and ty 3 gets 2 and 3 in entries 12 and 13.
    val newTX = matrix[0] * tx + matrix[4] * ty + matrix[8] * 0f + matrix[12]
    val newTY = matrix[1] * tx + matrix[5] * ty + matrix[9] * 0f + matrix[13]
    val newTZ = matrix[2] * tx + matrix[6] * ty + matrix[10] * 0f + matrix[14]
    val newTW = matrix[3] * tx + matrix[7] * ty + matrix[11] * 0f + matrix[15]
    matrix[12] = newTX
    matrix[13] = newTY
    matrix[14] = newTZ
    matrix[15] = newTW
}

/**
 * Checks positivity first, so 0 and 0 report the first message. Only then is min <= max checked: 3
 * and 2 fail with the second message.
 */
inline fun checkLineRange(min: Int, max: Int) = require(min > 0 && max > 0) {
    "both minLines $min and maxLines $max must be greater than zero"
}.also { require(min <= max) { "minLines $min must be less than or equal to maxLines $max" } }

class ArrayListConstructor : l4.n_2 {
    /**
     * Returns a new empty list on each call.
     */
    override fun d(): Any = ArrayList<Any>()
}
