/*
 * Declares the fragment-level component type as one abstract class. It combines view-model factory
 * access with member injectors for the base fragment, the more-tab fragments and five dialogs;
 * FragmentInjectorImpl supplies the bodies.
 */
package app.di;

import app.dialog.LoginDialogInjector;
import app.dialog.PurchaseTeachingDialogInjector;
import app.dialog.RandomWallpaperDialogInjector;
import app.dialog.RegisterDialogInjector;
import app.dialog.UpsellDialogInjector;

public abstract class FragmentComponentBase implements
      app.inject.ViewModelFactories.FragmentAccess,
      dagger.hilt.internal.GeneratedComponent,
      app.base.BaseFragmentInjector,
      app.more.AboutAppFragmentInjector,
      app.more.AccountFragmentInjector,
      app.more.MoreFragmentInjector,
      app.more.MoreSettingsFragmentInjector,
      RegisterDialogInjector,
      PurchaseTeachingDialogInjector,
      RandomWallpaperDialogInjector,
      LoginDialogInjector,
      UpsellDialogInjector {
}
