/*
 * Implements c for AboutActivity by returning a new AboutActivity_ViewBinding built from the given
 * finder, target and source.
 */
package com.brilelia.cuto.android.ui;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

public final class AboutActivity_ViewBinder implements c<AboutActivity> {
  @Override
  public Unbinder bind(final b finder, final AboutActivity target, Object source) {
    return new AboutActivity_ViewBinding<>(target, finder, source);
  }
}
