/*
 * Keeps reusable Path and Paint objects and three shadow colors derived from one base color, plus
 * shared static color and stop arrays sized for three- and four-stop gradients. The constructor
 * sets the colors from black before it creates the fill paints. This works because setBaseColor
 * touches only ambientPaint, which field initialization has already created. The spot and outline
 * colors are only stored.
 */
package app.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.ColorHelper;

/**
 * Holds the paints and colors used to draw shadows.
 */
public final class ShadowRenderer {

    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint ambientPaint = new Paint();
    public final Paint shadowPaint;
    public final Paint shadowPaintCopy;

    public int ambientColor;
    public int spotColor;
    public int outlineColor;

    public ShadowRenderer() {
        setBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);

        shadowPaint = new Paint(Paint.DITHER_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaintCopy = new Paint(shadowPaint);
    }

    public final void setBaseColor(int shadowColor) {
        // Derives the ambient, spot and outline colors from the same base color, with alpha values
        // 0x44, 0x14 and 0x00.
        ambientColor = ColorHelper.withAlpha(shadowColor, 0x44);
        spotColor = ColorHelper.withAlpha(shadowColor, 0x14);
        outlineColor = ColorHelper.withAlpha(shadowColor, 0x00);

        ambientPaint.setColor(ambientColor);
    }

    /**
     * These arrays are static and so shared by every instance; the two color arrays start filled
     * with zeros.
     */
    public static final int[] triColors = new int[3];
    public static final float[] triStops = new float[]{0f, 0.5f, 1f};
    public static final int[] quadColors = new int[4];
    public static final float[] quadStops = new float[]{0f, 0f, 0.5f, 1f};
}
