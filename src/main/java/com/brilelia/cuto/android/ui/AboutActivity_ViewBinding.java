/*
 * Wires up AboutActivity's views. The constructor stores the logo view in the activity and puts
 * click listeners on three views that call the activity's handlers. unbind reverses all of this
 * once.
 */
package com.brilelia.cuto.android.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.brilelia.cuto.android.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View btnDonate;

  private View btnFeedback;

  private View tvBrileliaLink;

  public AboutActivity_ViewBinding(final T target, b finder, Object source) {
    this.target = target;

    View view;
    target.mCutoLogo = finder.a(source, R.id.cuto_logo, "field 'mCutoLogo'", ImageView.class);
    view = finder.a(source, R.id.btn_donate, "method 'onDonateBtnClick'");
    btnDonate = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onDonateBtnClick();
      }
    });
    view = finder.a(source, R.id.btn_feedback, "method 'onFeedbackBtnClick'");
    btnFeedback = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackBtnClick();
      }
    });
    view = finder.a(source, R.id.tv_brilelia_link, "method 'onBrileliaLinkClick'");
    tvBrileliaLink = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onBrileliaLinkClick();
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCutoLogo = null;

    // Removing the listeners drops the anonymous classes that refer back to the activity.
    btnDonate.setOnClickListener(null);
    btnDonate = null;
    btnFeedback.setOnClickListener(null);
    btnFeedback = null;
    tvBrileliaLink.setOnClickListener(null);
    tvBrileliaLink = null;

    this.target = null;
  }
}
