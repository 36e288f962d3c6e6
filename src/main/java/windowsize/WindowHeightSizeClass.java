/*
 * Wraps an int height class where 0, 1 and 2 print as Compact, Medium and Expanded. Instances are
 * ordered by a minimum height in dp looked up per value: 0, 480 and 900. Equality and hashing use
 * only the int. The static collections hold the three known values, and valuesList runs from
 * Expanded down to Compact.
 */
package windowsize;

import sets.ChangedFlagsKt;

import serial.PackedSize;

import collections.ListOps;

import java.util.List;
import java.util.Set;

public final class WindowHeightSizeClass implements Comparable {
    public static final Set<WindowHeightSizeClass> values;
    public static final List<WindowHeightSizeClass> valuesList;
    public static final Set<WindowHeightSizeClass> sortedValues;
    public final int value;

    public WindowHeightSizeClass(int i) {
        this.value = i;
    }

    public static final boolean sameValue(int i, int i2) {
        return i == i2;
    }

    public static String describe(int i) {
        // Any other value gets an empty suffix, so describe(5) yields just
        // "WindowHeightSizeClass.".
        return "WindowHeightSizeClass.".concat(sameValue(i, 0) ? "Compact" : sameValue(i, 1) ? "Medium" : sameValue(i, 2) ? "Expanded" : "");
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WindowHeightSizeClass) && ((WindowHeightSizeClass) obj).value == this.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describe(this.value);
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordering goes through breakpoints, not the raw ints. Medium against Expanded compares
        // 480 with 900 and returns a negative number. An unknown value maps to 0, so it compares
        // equal to Compact while equals still tells the two apart.
        int that = ((WindowHeightSizeClass) obj).value;
        return Float.compare(HeightBreakpoints.minHeightDp(this.value), HeightBreakpoints.minHeightDp(that));
    }

    static {
        values = ChangedFlagsKt.setOf(new WindowHeightSizeClass[]{new WindowHeightSizeClass(0), new WindowHeightSizeClass(1), new WindowHeightSizeClass(2)});
        // Listed from the largest breakpoint to the smallest, and sortedValues is built from this
        // list.
        valuesList = PackedSize.listOf(new WindowHeightSizeClass[]{new WindowHeightSizeClass(2), new WindowHeightSizeClass(1), new WindowHeightSizeClass(0)});
        sortedValues = ListOps.toSet(valuesList);
    }

    public static final class HeightBreakpoints {
        public static float minHeightDp(int i) {
            // Any value other than 1 or 2, negatives included, falls through to 0.
            return WindowHeightSizeClass.sameValue(i, 2) ? 900 : WindowHeightSizeClass.sameValue(i, 1) ? 480 : 0;
        }
    }
}
