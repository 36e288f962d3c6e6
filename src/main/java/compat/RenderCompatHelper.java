/*
 * Static one-line wrappers around Android View, RenderNode, Canvas, WindowInsets, ShortcutInfo and
 * BlendMode calls. Callers can reach these platform APIs through one class without touching them
 * directly.
 */
package compat;

import android.content.pm.ShortcutInfo;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.RenderNode;
import android.view.View;
import android.view.WindowInsets;

public final class RenderCompatHelper {

    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    public static int getRight(RenderNode renderNode) {
        return renderNode.getRight();
    }

    /**
     * Returns a builder seeded with every inset of the given WindowInsets, so callers change only
     * what they set.
     */
    public static WindowInsets.Builder createBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * The flag is fixed at false, and no overload here sets it to true.
     */
    public static void disableLongLived(ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }

    public static void enableZ(Canvas canvas) {
        canvas.enableZ();
    }

    public static void endRecording(RenderNode renderNode) {
        renderNode.endRecording();
    }

    public static void setPivotX(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }

    /**
     * Always passes true and returns RenderNode's own result, which reports whether the value
     * changed.
     */
    public static boolean setOverlappingRendering(RenderNode renderNode) {
        return renderNode.setHasOverlappingRendering(true);
    }

    public static BlendMode getDstBlendMode() {
        // In Porter-Duff terms, DST keeps the destination pixels and ignores the source.
        return BlendMode.DST;
    }

    public static BlendMode getDarkenBlendMode() {
        // DARKEN keeps the darker of source and destination in each channel.
        return BlendMode.DARKEN;
    }
}
