/*
 * Fills MainActivity's bound view and dimension fields in the constructor and clears the view
 * fields again in unbind. Each view is looked up by its resource id in the source through the
 * finder, and the shuffle view also gets a click listener that calls startShuffle. The dimension
 * fields receive pixel sizes that replace the defaults declared in MainActivity.
 */
package com.brilelia.cuto.android.ui;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.baoyz.widget.PullRefreshLayout;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.view.AnimatedRecyclerView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so that unbind can still remove the click listener after the target's field
   * has been set to null.
   */
  private View mShuffleFabView;

  public MainActivity_ViewBinding(final T target, b finder, Object source, Resources res) {
    this.target = target;

    target.mRecyclerView = finder.a(source, R.id.list, "field 'mRecyclerView'", AnimatedRecyclerView.class);
    target.mAppBar = finder.a(source, R.id.app_bar, "field 'mAppBar'");
    target.mToolbar = finder.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = finder.a(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mBaseContainer = finder.a(source, R.id.activity_main, "field 'mBaseContainer'", FrameLayout.class);
    target.mIntroTopView = finder.a(source, R.id.app_bar_tips, "field 'mIntroTopView'");
    View view;
    view = finder.a(source, R.id.fab_shuffle, "field 'mShuffleFab' and method 'startShuffle'");
    target.mShuffleFab = view;
    mShuffleFabView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.startShuffle();
      }
    });

    // getDimensionPixelSize rounds to whole pixels. MainActivity later replaces itemHeight in
    // calcScreen.
    target.itemHeight = res.getDimensionPixelSize(R.dimen.item_height);
    target.itemVerticalSpaceSize = res.getDimensionPixelSize(R.dimen.item_vertical_space_size);
    target.hideAppBarDistance = res.getDimensionPixelSize(R.dimen.hide_app_bar_scroll_distance);
    target.swipeRefreshDistance = res.getDimensionPixelSize(R.dimen.swipe_refresh_distance);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mBaseContainer = null;
    target.mIntroTopView = null;
    target.mShuffleFab = null;

    // Removing the listener stops the view from keeping a reference to the activity through
    // target.
    mShuffleFabView.setOnClickListener(null);
    mShuffleFabView = null;

    this.target = null;
  }
}
