/*
 * Wraps an int width class where 0, 1 and 2 print as Compact, Medium and Expanded. Instances are
 * ordered by a minimum width in dp per value: 0, 600 and 840. equals and hashCode look only at the
 * int. The static collections hold the three known values, with valuesList ordered Expanded,
 * Medium, Compact.
 */
package windowsize;

import sets.ChangedFlagsKt;

import serial.PackedSize;

import collections.ListOps;

import java.util.List;
import java.util.Set;

public final class WindowWidthSizeClass implements Comparable {
    public static final Set<WindowWidthSizeClass> values;
    public static final List<WindowWidthSizeClass> valuesList;
    public static final Set<WindowWidthSizeClass> sortedValues;
    public final int value;

    public WindowWidthSizeClass(int i) {
        this.value = i;
    }

    public static String describe(int i) {
        // An unknown value gets no suffix, so describe(7) gives "WindowWidthSizeClass.".
        return "WindowWidthSizeClass.".concat(sameValue(i, 0) ? "Compact" : sameValue(i, 1) ? "Medium" : sameValue(i, 2) ? "Expanded" : "");
    }

    public static final boolean sameValue(int i, int i2) {
        return i == i2;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WindowWidthSizeClass) && ((WindowWidthSizeClass) obj).value == this.value;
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
        // Comparison uses breakpoints rather than the ints. Compact against Medium compares 0 with
        // 600 and is negative. Unknown values also map to 0, so they compare equal to Compact
        // though equals treats them as different.
        int that = ((WindowWidthSizeClass) obj).value;
        return Float.compare(WidthBreakpoints.minWidthDp(this.value), WidthBreakpoints.minWidthDp(that));
    }

    static {
        values = ChangedFlagsKt.setOf(new WindowWidthSizeClass[]{new WindowWidthSizeClass(0), new WindowWidthSizeClass(1), new WindowWidthSizeClass(2)});
        // Ordered from the widest breakpoint down, and sortedValues is derived from this list.
        valuesList = PackedSize.listOf(new WindowWidthSizeClass[]{new WindowWidthSizeClass(2), new WindowWidthSizeClass(1), new WindowWidthSizeClass(0)});
        sortedValues = ListOps.toSet(valuesList);
    }

    public static final class WidthBreakpoints {
        public static float minWidthDp(int i) {
            // Only 1 and 2 have breakpoints, and every other int, including negatives, yields 0.
            return WindowWidthSizeClass.sameValue(i, 2) ? 840 : WindowWidthSizeClass.sameValue(i, 1) ? 600 : 0;
        }
    }
}
