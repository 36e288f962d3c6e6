/*
 * Binding entry point for FavouritesActivity. It gets the Resources of the Context the finder
 * returns for the source, and returns a new FavouritesActivity_ViewBinding as the Unbinder.
 */
package com.brilelia.cuto.android.ui;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

public final class FavouritesActivity_ViewBinder implements c<FavouritesActivity> {
  @Override
  public Unbinder bind(b finder, FavouritesActivity target, Object source) {
    Context context = finder.a(source);
    Resources res = context.getResources();
    Unbinder unbinder = new FavouritesActivity_ViewBinding<>(target, finder, source, res);
    return unbinder;
  }
}
