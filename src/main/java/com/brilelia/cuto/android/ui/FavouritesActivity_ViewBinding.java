/*
 * Fills FavouritesActivity's view fields by layout id and its three dimension fields from
 * resources in pixels. unbind clears the view fields only and may be called just once.
 */
package com.brilelia.cuto.android.ui;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.view.AnimatedRecyclerView;

public class FavouritesActivity_ViewBinding<T extends FavouritesActivity> implements Unbinder {
  protected T target;

  public FavouritesActivity_ViewBinding(T target, b finder, Object source, Resources res) {
    this.target = target;

    // Each lookup passes a field description string along with the id and, where given, the
    // expected view class.
    target.mRecyclerView = finder.a(source, R.id.list, "field 'mRecyclerView'", AnimatedRecyclerView.class);
    target.mAppBar = finder.a(source, R.id.app_bar, "field 'mAppBar'");
    target.mToolbar = finder.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmptyView = finder.a(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyLogo = finder.a(source, R.id.empty_logo, "field 'mEmptyLogo'", ImageView.class);
    target.mBaseContainer = finder.a(source, R.id.activity_favourites, "field 'mBaseContainer'", FrameLayout.class);
    // The int fields are filled with pixel sizes from dimension resources, replacing the defaults
    // declared in the activity.
    target.itemHeight = res.getDimensionPixelSize(R.dimen.item_height);
    target.itemVerticalSpaceSize = res.getDimensionPixelSize(R.dimen.item_vertical_space_size);
    target.hideAppBarDistance = res.getDimensionPixelSize(R.dimen.hide_app_bar_scroll_distance);
  }

  public void unbind() {
    T target = this.target;
    // A target of null means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view references are cleared; the int dimension fields keep their values.
    target.mRecyclerView = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.mEmptyView = null;
    target.mEmptyLogo = null;
    target.mBaseContainer = null;

    this.target = null;
  }
}
