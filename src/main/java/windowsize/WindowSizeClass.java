/*
 * Pairs a width class and a height class as raw ints. Equality, hashing and text are built from
 * those two ints.
 */
package windowsize;


public final class WindowSizeClass {
    public final int height;
    public final int width;

    /**
     * Width comes first in the constructor even though height is declared first.
     */
    public WindowSizeClass(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so null and every other type are unequal.
        if (obj == null || WindowSizeClass.class != obj.getClass()) {
            return false;
        }
        WindowSizeClass that = (WindowSizeClass) obj;
        if (!WindowWidthSizeClass.sameValue(this.width, that.width)) {
            return false;
        }
        return WindowHeightSizeClass.sameValue(this.height, that.height);
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so width 1 and height 2 hash to 1*31 + 2 = 33.
        int hash = Integer.hashCode(this.width) * 31;
        return hash + Integer.hashCode(this.height);
    }

    @Override
    public final String toString() {
        // Width 1 and height 2 give WindowSizeClass(WindowWidthSizeClass.Medium,
        // WindowHeightSizeClass.Expanded).
        return "WindowSizeClass(" + WindowWidthSizeClass.describe(this.width) + ", " + WindowHeightSizeClass.describe(this.height) + ")";
    }
}
