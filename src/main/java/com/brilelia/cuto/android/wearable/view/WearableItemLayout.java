/*
 * A list item container that reacts to its distance from the center of a WearableListView. The
 * list calls onCenterPosition or onNonCenterPosition. The item then scales up its first child and
 * makes it fully opaque when centered, or shrinks it back and dims it when not. This runs animated
 * over 150 ms or instantly, depending on the flag.
 */
package com.brilelia.cuto.android.wearable.view;

import android.content.Context;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WearableItemLayout
        extends FrameLayout
        implements WearableListView.OnCenterProximityListener {

    private static final float CENTER_ALPHA = 1f;
    /**
     * Centered items grow to 120% and non-centered ones return to 100%, so only the center item
     * looks larger.
     */
    private static final float CENTER_SCALE = 1.2f; // 缩放比例
    private static final float NON_CENTER_ALPHA = 0.6f;
    private static final float NON_CENTER_SCALE = 1f;
    private static final int ANIMATION_DURATION_MS = 150;

    /**
     * Set on every layout pass from the first child. It stays null until the first layout, or when
     * there is no child.
     */
    private View childView;

    public WearableItemLayout(Context context) {
        this(context, null);
    }

    public WearableItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        childView = getChildAt(0);
    }

    @Override
    public void onCenterPosition(boolean animate) {
        // The list can report a position before layout has run; such calls are ignored rather than
        // failing.
        if (childView == null) {
            return;
        }
        // With animate the change eases in over ANIMATION_DURATION_MS; without it the final scale
        // and alpha apply at once.
        if (animate) {
            childView.animate().scaleX(CENTER_SCALE)
                    .scaleY(CENTER_SCALE)
                    .alpha(CENTER_ALPHA)
                    .setDuration(ANIMATION_DURATION_MS)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .start();
        } else {
            childView.setScaleX(CENTER_SCALE);
            childView.setScaleY(CENTER_SCALE);
            childView.setAlpha(CENTER_ALPHA);
        }
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        if (childView == null) {
            return;
        }
        if (animate) {
            childView.animate().scaleX(NON_CENTER_SCALE)
                    .scaleY(NON_CENTER_SCALE)
                    .alpha(NON_CENTER_ALPHA)
                    .setDuration(ANIMATION_DURATION_MS)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .start();
        } else {
            childView.setScaleX(NON_CENTER_SCALE);
            childView.setScaleY(NON_CENTER_SCALE);
            childView.setAlpha(NON_CENTER_ALPHA);
        }
    }
}
