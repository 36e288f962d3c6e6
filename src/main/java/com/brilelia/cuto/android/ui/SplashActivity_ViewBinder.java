/*
 * Binds a SplashActivity by creating a SplashActivity_ViewBinding and returning it as the
 * Unbinder.
 */
package com.brilelia.cuto.android.ui;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

public final class SplashActivity_ViewBinder implements c<SplashActivity> {
  public Unbinder bind(b finder, SplashActivity target, Object source) {
    return new SplashActivity_ViewBinding(target, finder, source);
  }
}
