/*
 * Copies the item_height dimension, in pixels, into a RandomActivity's itemHeight field.
 */
package com.brilelia.cuto.android.ui;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

import com.brilelia.cuto.android.R;

public final class RandomActivity_ViewBinder implements c<RandomActivity> {
  public static void bindToTarget(final RandomActivity target, Resources res) {
    target.itemHeight = res.getDimensionPixelSize(R.dimen.item_height);
  }

  public Unbinder bind(b finder, RandomActivity target, Object source) {
    // Resolves resources from the source object and returns the shared Unbinder value, as nothing
    // else needs releasing.
    bindToTarget(target, finder.a(source).getResources());
    return Unbinder.a;
  }
}
