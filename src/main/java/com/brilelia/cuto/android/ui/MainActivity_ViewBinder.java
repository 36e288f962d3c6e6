/*
 * Builds a MainActivity_ViewBinding for the target, passing it the finder, the source and the
 * Resources obtained through the finder.
 */
package com.brilelia.cuto.android.ui;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

public final class MainActivity_ViewBinder implements c<MainActivity> {
  @Override
  public Unbinder bind(b finder, MainActivity target, Object source) {
    Resources res = finder.a(source).getResources();
    return new MainActivity_ViewBinding<>(target, finder, source, res);
  }
}
