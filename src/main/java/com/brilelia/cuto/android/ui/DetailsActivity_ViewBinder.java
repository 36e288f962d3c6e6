/*
 * Builds a DetailsActivity_ViewBinding after taking the Resources of the Context that finder.a
 * gives for source, since the binding reads a dimension from them.
 */
package com.brilelia.cuto.android.ui;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

public final class DetailsActivity_ViewBinder implements c<DetailsActivity> {
  @Override
  public Unbinder bind(final b finder, final DetailsActivity target, Object source) {
    Context context = finder.a(source);
    Resources res = context.getResources();
    return new DetailsActivity_ViewBinding<>(target, finder, source, res);
  }
}
