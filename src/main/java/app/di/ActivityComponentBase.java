/*
 * Declares the activity-level component type as one abstract class that gathers the injector
 * interface for each activity it serves, plus access to view-model factories and to fragment
 * component builders. ActivityComponentImpl supplies the method bodies.
 */
package app.di;

import app.imagesetting.ImageSettingActivityInjector;

import app.navigation.MainActivityInjector;
import app.navigation.SplashActivityInjector;

public abstract class ActivityComponentBase implements
      app.inject.ViewModelFactories.ActivityAccess,
      app.component.FragmentComponents.BuilderAccess,
      dagger.hilt.internal.GeneratedComponent,
      app.iap.StripeActivityInjector,
      app.shortcut.ShortcutActivityInjector,
      app.base.BaseActivityInjector,
      app.detail.WallpaperActivityInjector,
      app.history.HistoryActivityInjector,
      ImageSettingActivityInjector,
      MainActivityInjector,
      SplashActivityInjector,
      app.more.MoreEntryAccess,
      app.gallery.GalleryWidgetActivityInjector {
}
