/*
 * A RecyclerView that requires a LinearLayoutManager and assigns each child its own position and
 * the child count for layout animations. With those values a LayoutAnimationController can stagger
 * the animation of items in order.
 */
package com.brilelia.cuto.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;

public class AnimatedRecyclerView extends RecyclerView {
    public AnimatedRecyclerView(Context context) {
        super(context);
    }

    public AnimatedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int i, int count) {
        // Custom parameters are used only when an adapter is set and the manager is linear;
        // otherwise, such as before any manager is attached, the base behaviour applies.
        if (getAdapter() != null && getLayoutManager() instanceof LinearLayoutManager) {
            LayoutAnimationController.AnimationParameters animationParams =
                    (LayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // An existing parameters object is reused, so a child is given one instance at most
            // and it is only updated on later passes.
            if (animationParams == null) {
                animationParams = new LayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            // For the third of ten children, index is 2 and count is 10, which the controller uses
            // to delay that child's start.
            animationParams.index = i;
            animationParams.count = count;
        } else {
            super.attachLayoutAnimationParameters(child, params, i, count);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any manager that is not a LinearLayoutManager, including null, throws; subclasses such
        // as GridLayoutManager are accepted.
        if (!(layout instanceof LinearLayoutManager))
            throw new ClassCastException("You should only use a LinearLayoutManager with this RecyclerView.");

        super.setLayoutManager(layout);
    }
}
