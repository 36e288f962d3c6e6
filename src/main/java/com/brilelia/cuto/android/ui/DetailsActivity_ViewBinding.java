/*
 * Wires up DetailsActivity's views. The constructor fills ten view fields on the activity,
 * attaches click listeners to five views that call its handlers, and reads the bottom bar height
 * from resources. unbind clears those fields and listeners and can run only once.
 */
package com.brilelia.cuto.android.ui;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.melnykov.fab.FloatingActionButton;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.view.ProgressFABContainer;
import com.brilelia.cuto.android.view.WheelProgressView;

public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  /**
   * These are the views that carry click listeners, kept so that unbind can detach them.
   */
  private View fab;
  private View btnDownload;
  private View btnWatch;
  private View btnFullImage;
  private View btnAdjust;

  public DetailsActivity_ViewBinding(final T target, b finder, Object source, Resources res) {
    this.target = target;

    View view;
    target.mImageView = finder.a(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mWheelProgress =
        finder.a(source, R.id.wheel_progress, "field 'mWheelProgress'", WheelProgressView.class);
    // The fab is fetched once as a plain View for the listener and kept in fab. The next call
    // passes that view as the source together with FloatingActionButton.class, and its result
    // becomes target.mFAB.
    view = finder.a(source, R.id.fab, "field 'mFAB' and method 'cropAndSet'");
    target.mFAB = finder.a(view, R.id.fab, "field 'mFAB'", FloatingActionButton.class);
    fab = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.cropAndSet();
      }
    });
    // These four fields are filled without a class argument, unlike the typed lookups around them.
    target.mBottomBar = finder.a(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mAdjustBar = finder.a(source, R.id.adjust_bar, "field 'mAdjustBar'");
    target.mFABContainer =
        finder.a(source, R.id.fab_container, "field 'mFABContainer'", ProgressFABContainer.class);
    target.mAdjustCard = finder.a(source, R.id.adjust_card, "field 'mAdjustCard'", CardView.class);
    target.mDarknessSeek = finder.a(source, R.id.darkness_seekbar, "field 'mDarknessSeek'",
        AppCompatSeekBar.class);
    target.mImageMask = finder.a(source, R.id.image_mask, "field 'mImageMask'");
    target.mFirstTips = finder.a(source, R.id.first_tips, "field 'mFirstTips'");
    // Each listener is set right after its lookup and calls a no-argument handler on the target;
    // the View passed to doClick is not used.
    view = finder.a(source, R.id.btn_download, "method 'saveToExternal'");
    btnDownload = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.saveToExternal();
      }
    });
    view = finder.a(source, R.id.btn_watch, "method 'setAsWatchFace'");
    btnWatch = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.setAsWatchFace();
      }
    });
    view = finder.a(source, R.id.btn_full_image, "method 'setupFullImage'");
    btnFullImage = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.setupFullImage();
      }
    });
    view = finder.a(source, R.id.btn_adjust, "method 'toggleAdjustBar'");
    btnAdjust = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.toggleAdjustBar();
      }
    });
    // Read once at bind time and rounded to whole pixels by getDimensionPixelSize.
    target.mBottomBarHeight = res.getDimensionPixelSize(R.dimen.bottom_bar_height);
  }

  public void unbind() {
    T target = this.target;
    // this.target becomes null at the end, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mWheelProgress = null;
    target.mFAB = null;
    target.mBottomBar = null;
    target.mAdjustBar = null;
    target.mFABContainer = null;
    target.mAdjustCard = null;
    target.mDarknessSeek = null;
    target.mImageMask = null;
    target.mFirstTips = null;

    // Listeners are removed before the references are dropped, because these fields are this
    // class's only handles on those views. mBottomBarHeight is a number and is left set.
    fab.setOnClickListener(null);
    fab = null;
    btnDownload.setOnClickListener(null);
    btnDownload = null;
    btnWatch.setOnClickListener(null);
    btnWatch = null;
    btnFullImage.setOnClickListener(null);
    btnFullImage = null;
    btnAdjust.setOnClickListener(null);
    btnAdjust = null;

    this.target = null;
  }
}
