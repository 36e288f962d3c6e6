/*
 * Inflates or binds the wallpaper screen's layout and keeps typed references to its root
 * CoordinatorLayout, bottom app bar and zoomable image view. Each inflate overload ends in bind,
 * which finds both child views by id under the given root and casts them.
 */
package net.evreto.cuto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomappbar.BottomAppBar;

import net.evreto.cuto.R;

/** View binding of layout/activity_wallpaper.xml, as the view binding generator writes it. */
public final class ActivityWallpaperBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final SubsamplingScaleImageView imageView;

  private ActivityWallpaperBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomAppBar bottomBar,
      @NonNull SubsamplingScaleImageView imageView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.imageView = imageView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the view is added to the parent only once, below.
    View root = inflater.inflate(R.layout.activity_wallpaper, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperBinding bind(@NonNull View rootView) {
    // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
    return new ActivityWallpaperBinding((CoordinatorLayout) rootView,
        (BottomAppBar) rootView.findViewById(R.id.bottom_bar),
        (SubsamplingScaleImageView) rootView.findViewById(R.id.image_view));
  }
}
