/*
 * Fills the injected fields of each activity type with instances taken from the shared
 * AppComponent's providers, one assignment per field; the splash screen's privacy manager is the
 * exception and is built directly. It also hands out the set of known view-model class names,
 * paired with a ComponentContext. It creates fragment-level contexts that keep a link back to this
 * component. Beyond the references given at construction, it holds no state.
 */
package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import java.util.Collections;
import java.util.Map;

import app.base.BaseActivity;
import app.collect.MapBuilder;
import app.utils.WallpaperBitmapHelper;
import app.inject.ViewModelFactories;
import app.manager.PrivacyManager;
import app.provider.KeyedMap;
import app.detail.tasks.WallpaperViewModel;
import favorite.screen.FavoriteViewModel;
import app.feed.FeedViewModel;
import app.gallery.GalleryViewModel;
import app.history.HistoryViewModel;
import app.imagesetting.ImageSettingViewModel;
import app.tags.CollectionViewModel;
import net.evreto.cuto.iap.view.StripeViewModel;
import ui.home.HomeViewModel;

import net.evreto.cuto.iap.view.StripeActivity;
import net.evreto.cuto.ui.ShortcutActivity;
import net.evreto.cuto.ui.detail.WallpaperActivity;
import net.evreto.cuto.ui.history.HistoryActivity;
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity;
import net.evreto.cuto.ui.main.MainActivity;
import net.evreto.cuto.ui.main.SplashActivity;
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity;

public final class ActivityComponentImpl extends ActivityComponentBase {
  /**
   * Points at this same object and is handed to each fragment context by createFragmentComponent.
   */
  public final ActivityComponentImpl self = this;

  /**
   * Application-wide component whose providers supply every dependency injected here; it is shared
   * with the factory and with each context this class creates.
   */
  public final AppComponent component;

  /**
   * Activity component factory that the injection methods never use; it is only forwarded to
   * ComponentContext and FragmentComponentContext.
   */
  public final ActivityComponentFactory factory;

  public ActivityComponentImpl(final AppComponent component, final ActivityComponentFactory factory) {
    this.component = component;
    this.factory = factory;
  }

  /**
   * Each inject method writes straight into the activity's public fields, so it must run before
   * the activity reads them. Every call asks the providers again rather than reusing values from
   * an earlier injection.
   */
  @Override
  public final void injectWallpaperActivity(WallpaperActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
    // downloader is filled from the same dataRepositoryProvider as dataRepository, so the
    // repository's type must be assignable to the downloader field.
    arg0.downloader = component.dataRepositoryProvider.get();
  }

  @Override
  public final void injectStripeActivity(StripeActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    arg0.stripeSession = component.accountManagerProvider.get();
    arg0.stripeConfig = component.analyticManagerProvider.get();
    arg0.qrDownloadHelper = component.qrDownloadHelperProvider.get();
  }

  @Override
  public final void injectHistoryActivity(HistoryActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
  }

  @Override
  public final void injectBaseActivity(BaseActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
  }

  @Override
  public final void injectShortcutActivity(ShortcutActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    arg0.backgroundWorkerManager = component.backgroundWorkerManagerProvider.get();
    // notificationManager and appNotificationManager both come from
    // appNotificationManagerProvider; whether they end up as one object depends on that provider.
    arg0.notificationManager = component.appNotificationManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
  }

  @Override
  public final void injectMainActivity(MainActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    arg0.eventManager = component.eventManagerProvider.get();
    arg0.iapManager = component.billingManagerProvider.get();
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
    arg0.accountManager = component.accountManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
  }

  @Override
  public final void injectSplashActivity(SplashActivity arg0) {
    arg0.dataRepository = component.dataRepositoryProvider.get();
    arg0.appNotificationManager = component.appNotificationManagerProvider.get();
    // PrivacyManager is constructed here from the application context rather than taken from a
    // provider, so each injected SplashActivity gets a new instance of its own.
    arg0.privacyManager = new PrivacyManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));
  }

  /**
   * The widget setup activity receives only the widget manager, none of the repository or
   * notification fields the other activities get.
   */
  @Override
  public final void injectConfigureGalleryWidgetActivity(ConfigureGalleryWidgetActivity arg0) {
    arg0.widgetManager = component.galleryWidgetManagerProvider.get();
  }

  @Override
  public final void injectImageSettingActivity(ImageSettingActivity arg0) {
    WallpaperBitmapHelper bitmapHelper = component.wallpaperBitmapHelperProvider.get();
    arg0.wallpaperHelper = component.setWallpaperHelperProvider.get();
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
    arg0.analyticManager = component.analyticManagerProvider.get();
  }

  /**
   * Builds the view-model key set by mapping each listed view-model class name to Boolean.TRUE, so
   * the map works as a set of nine names. A new map and a new FactorySet are built on every call.
   * The nine names are the same keys that ViewModelComponentImpl.createViewModelMap registers.
   */
  @Override
  public final ViewModelFactories.FactorySet getActivityComponentBuilder() {
    MapBuilder builder = new MapBuilder();
    Boolean present = Boolean.TRUE;
    Map entries = builder.entries;
    entries.put(HomeViewModel.class.getName(), present);
    entries.put(CollectionViewModel.class.getName(), present);
    entries.put(FavoriteViewModel.class.getName(), present);
    entries.put(GalleryViewModel.class.getName(), present);
    entries.put(HistoryViewModel.class.getName(), present);
    entries.put(FeedViewModel.class.getName(), present);
    entries.put(ImageSettingViewModel.class.getName(), present);
    entries.put(StripeViewModel.class.getName(), present);
    entries.put(WallpaperViewModel.class.getName(), present);
    // After nine puts the map is never empty, so the read-only wrapper is always used; the
    // emptyMap branch is taken only when no names are added.
    Map map = entries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries);
    KeyedMap keyedMap = new KeyedMap<>(map);
    // The builder half of the FactorySet gets the app component and the factory, not this activity
    // component.
    ComponentContext viewModelBuilder = new ComponentContext(component, factory);
    return new ViewModelFactories.FactorySet(keyedMap, viewModelBuilder);
  }

  /**
   * Each call creates a new fragment context tied to this activity component;
   * FragmentComponentContext accepts the factory argument but does not keep it.
   */
  @Override
  public final FragmentComponentContext createFragmentComponent() {
    return new FragmentComponentContext(component, factory, self);
  }

  public static final class ActivityFlags {
    public static final int flag = 0;
  }
}
