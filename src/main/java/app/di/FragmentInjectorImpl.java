/*
 * Fills the injected fields of fragments and dialogs from the AppComponent's providers, assigning
 * one field per provider call. View-model factory requests are answered by the parent activity
 * component, so fragments see the same view-model names as their activity.
 */
package app.di;

import net.evreto.cuto.ui.tab.more.AccountFragment;
import net.evreto.cuto.ui.tab.more.MoreFragment;

import app.base.BaseFragment;
import app.data.DataRepository;
import app.dialog.LoginDialog;
import app.dialog.PurchaseTeachingDialog;
import app.dialog.RandomWallpaperDialog;
import app.dialog.RegisterDialog;
import app.dialog.UpsellDialog;
import app.utils.WallpaperBitmapHelper;
import app.inject.ViewModelFactories;
import app.notification.AccountManager;
import app.notification.AnalyticManager;
import app.notification.EventManager;
import app.more.AboutAppFragment;
import app.more.MoreSettingsFragment;

/* Injects the members of the fragments and dialogs. */
public final class FragmentInjectorImpl extends FragmentComponentBase {
  /**
   * Source of every dependency assigned below.
   */
  public final AppComponent component;

  /**
   * Parent activity component, used only to build the view-model factory set.
   */
  public final ActivityComponentImpl activityComponent;

  public FragmentInjectorImpl(final AppComponent component, final ActivityComponentImpl activityComponent) {
    this.component = component;
    this.activityComponent = activityComponent;
  }

  /**
   * Delegates rather than building its own set, so each call returns a new FactorySet listing the
   * activity's nine view-model names.
   */
  @Override
  public final ViewModelFactories.FactorySet getComponentBuilder() {
    return activityComponent.getActivityComponentBuilder();
  }

  /**
   * Like the activity injectors, these methods assign public fields directly and ask the providers
   * again on every call.
   */
  @Override
  public final void injectUpsellDialog(UpsellDialog arg0) {
    arg0.iapManager = component.billingManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
    arg0.accountManager = component.accountManagerProvider.get();
  }

  @Override
  public final void injectPurchaseTeachingDialog(PurchaseTeachingDialog arg0) {
    arg0.iapManager = component.billingManagerProvider.get();
  }

  @Override
  public final void injectRegisterDialog(RegisterDialog arg0) {
    arg0.accountManager = component.accountManagerProvider.get();
  }

  @Override
  public final void injectAccountFragment(AccountFragment arg0) {
    // appDatabase comes from databaseProvider, both here and in injectMoreFragment; none of the
    // activity injectors in ActivityComponentImpl uses that provider.
    arg0.appDatabase = component.databaseProvider.get();
    arg0.accountManager = component.accountManagerProvider.get();
    arg0.dataRepository = component.dataRepositoryProvider.get();
  }

  @Override
  public final void injectLoginDialog(LoginDialog arg0) {
    arg0.accountManager = component.accountManagerProvider.get();
  }

  @Override
  public final void injectRandomWallpaperDialog(RandomWallpaperDialog arg0) {
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
  }

  @Override
  public final void injectMoreSettingsFragment(MoreSettingsFragment arg0) {
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    // prefsStore is filled from dataRepositoryProvider, so its field type must accept the
    // repository's type.
    arg0.prefsStore = component.dataRepositoryProvider.get();
  }

  @Override
  public final void injectAboutAppFragment(AboutAppFragment arg0) {
    // inAppUpdateManager comes from inAppUpdateManagerProvider, as in injectMoreFragment.
    arg0.inAppUpdateManager = component.inAppUpdateManagerProvider.get();
  }

  @Override
  public final void injectMoreFragment(MoreFragment arg0) {
    arg0.backgroundWorkerManager = component.backgroundWorkerManagerProvider.get();
    AnalyticManager analyticManager = component.analyticManagerProvider.get();
    AccountManager accountManager = component.accountManagerProvider.get();
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
    arg0.appDatabase = component.databaseProvider.get();
    // settingsStore also comes from dataRepositoryProvider, as prefsStore does in
    // injectMoreSettingsFragment.
    arg0.settingsStore = component.dataRepositoryProvider.get();
    EventManager eventManager = component.eventManagerProvider.get();
    WallpaperBitmapHelper bitmapHelper = component.wallpaperBitmapHelperProvider.get();
    arg0.helper = component.setWallpaperHelperProvider.get();
    arg0.inAppUpdateManager = component.inAppUpdateManagerProvider.get();
  }

  @Override
  public final void injectBaseFragment(BaseFragment arg0) {
    final DataRepository dataRepository = component.dataRepositoryProvider.get();
    // getClass() dereferences arg0, so a null fragment throws NullPointerException here; no field
    // of the fragment is set.
    arg0.getClass();
  }
}
