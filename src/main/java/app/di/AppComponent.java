package app.di;

import android.app.Application;

import app.data.DataRepository;
import app.delegate.SetWallpaperDelegate;
import app.iap.manager.IapManager;
import app.module.AppContexts;
import app.net.AccountApiClient;
import app.net.LoggingConfig;
import app.net.WallpaperApiClient;
import app.notification.AccountManager;
import app.notification.AnalyticManager;
import app.notification.AppNotificationManager;
import app.notification.AppShortcutManager;
import app.notification.BackgroundWorkerManager;
import app.notification.EventManager;
import app.notification.RandomWallpaperDelegate;
import app.provider.InstanceProvider;
import app.provider.ProviderWrappers;
import app.utils.FileCopier;
import app.utils.SetWallpaperHelper;
import app.utils.WallpaperBitmapHelper;
import app.wallpaper.CompositeWallpaperManager;
import app.wallpaper.LocalWallpaperManager;
import app.wallpaper.RandomWallpaperManager;
import app.wallpaper.RemoteWallpaperManager;
import app.wallpaper.WallpaperManager2;
import app.widget.frame.FrameWidgetManager;
import app.widget.gallery.GalleryWidgetManager;
import app.work.AppWorkerFactory;
import manager.QrDownloadHelper;
import net.evreto.cuto.CutoApplication;
import net.evreto.cuto.database.main.AppDatabase;
import net.evreto.cuto.iap.api.PaymentApi;
import okhttp3.OkHttpClient;
import update.InAppUpdateManager;

/**
 * The app component: one instance per process (AppComponentHolder), holding a provider for each
 * binding. Scoped bindings are wrapped so that they are created once; the HTTP client builder and
 * the wallpaper API client are made anew for each caller.
 */
public final class AppComponent extends ActivityComponentBase {
  /** Set when the application injects itself, before any provider is asked. */
  public AppContexts applicationModule;

  public final InstanceProvider<OkHttpClient.Builder> httpClientBuilderProvider =
        () -> new OkHttpClient.Builder().addInterceptor(LoggingConfig.INSTANCE.getLoggingInterceptor());

  public final InstanceProvider<AppDatabase> databaseProvider =
        ProviderWrappers.wrap(() -> AppDatabase.create(application()));

  public final InstanceProvider<DataRepository> imageCacheProvider =
        ProviderWrappers.wrap(() -> new DataRepository(application()));

  public final InstanceProvider<AnalyticManager> storageProvider =
        ProviderWrappers.wrap(() -> new AnalyticManager(application()));

  public final InstanceProvider<EventManager> loggerProvider = ProviderWrappers.wrap(EventManager::new);

  public final InstanceProvider<AccountApiClient> accountApiClientProvider =
        ProviderWrappers.wrap(() -> new AccountApiClient(this.httpClientBuilderProvider.get()));

  public final InstanceProvider<AccountManager> repositoryProvider = ProviderWrappers.wrap(
        () -> new AccountManager(this.databaseProvider.get(), this.accountApiClientProvider.get(), this.loggerProvider.get(),
            this.imageCacheProvider.get()));

  public final InstanceProvider<FileCopier> contentRepositoryProvider =
        ProviderWrappers.wrap(() -> new FileCopier(application()));

  public final InstanceProvider<RandomWallpaperDelegate> randomWallpaperDelegateProvider = ProviderWrappers.wrap(
        () -> new RandomWallpaperDelegate(application(), this.databaseProvider.get(), createHttpClientWrapper(this),
              this.imageCacheProvider.get()));

  public final InstanceProvider<RemoteWallpaperManager> remoteWallpaperManagerProvider = ProviderWrappers.wrap(
        () -> new RemoteWallpaperManager(application(), this.databaseProvider.get(), this.accountApiClientProvider.get(),
              this.repositoryProvider.get(), this.storageProvider.get(), this.httpClientBuilderProvider.get(),
              this.imageCacheProvider.get()));

  public final InstanceProvider<LocalWallpaperManager> localWallpaperManagerProvider = ProviderWrappers.wrap(
        () -> new LocalWallpaperManager(application(), this.databaseProvider.get(), () -> this.wallpaperSyncProvider.get(),
              this.contentRepositoryProvider.get()));

  public final InstanceProvider<RandomWallpaperManager> randomWallpaperManagerProvider = ProviderWrappers.wrap(
        () -> new RandomWallpaperManager(createHttpClientWrapper(this), this.databaseProvider.get(),
              this.randomWallpaperDelegateProvider.get()));

  public final InstanceProvider<WallpaperManager2> settingsRepositoryProvider = ProviderWrappers.wrap(
        () -> new CompositeWallpaperManager(() -> this.remoteWallpaperManagerProvider.get(),
              () -> this.localWallpaperManagerProvider.get(), () -> this.randomWallpaperManagerProvider.get()));

  public final InstanceProvider<WallpaperBitmapHelper> wallpaperSyncProvider = ProviderWrappers.wrap(
        () -> new WallpaperBitmapHelper(application(), this.settingsRepositoryProvider.get()));

  public final InstanceProvider<AppNotificationManager> wallpaperSetterProvider = ProviderWrappers.wrap(
        () -> new AppNotificationManager(application(), this.wallpaperSyncProvider.get()));

  public final InstanceProvider<PaymentApi> stripeClientProvider =
        ProviderWrappers.wrap(() -> PaymentApi.Companion.create(this.httpClientBuilderProvider.get().build()));

  public final InstanceProvider<IapManager> billingManagerProvider = ProviderWrappers.wrap(
        () -> new IapManager(application(), this.repositoryProvider.get(), this.loggerProvider.get(), this.storageProvider.get(),
              this.stripeClientProvider.get(), this.imageCacheProvider.get()));

  public final InstanceProvider<SetWallpaperHelper> wallpaperStoreProvider = ProviderWrappers.wrap(
        () -> new SetWallpaperHelper(application(), this.loggerProvider.get(),
              new SetWallpaperDelegate(application()), this.wallpaperSyncProvider.get()));

  public final InstanceProvider<FrameWidgetManager> frameWidgetManagerProvider = ProviderWrappers.wrap(
        () -> new FrameWidgetManager(application(), this.settingsRepositoryProvider.get(), this.wallpaperSyncProvider.get(),
              this.randomWallpaperDelegateProvider.get(), this.imageCacheProvider.get()));

  public final InstanceProvider<GalleryWidgetManager> galleryWidgetHelperProvider = ProviderWrappers.wrap(
        () -> new GalleryWidgetManager(application(), this.wallpaperSyncProvider.get(), this.wallpaperStoreProvider.get(),
              this.settingsRepositoryProvider.get(), this.randomWallpaperDelegateProvider.get(), this.imageCacheProvider.get()));

  public final InstanceProvider<BackgroundWorkerManager> backgroundWorkerManagerProvider =
        ProviderWrappers.wrap(() -> new BackgroundWorkerManager(application()));

  public final InstanceProvider<InAppUpdateManager> featureFlagsProvider =
        ProviderWrappers.wrap(() -> new InAppUpdateManager(application()));

  public final InstanceProvider<QrDownloadHelper> thumbnailLoaderProvider =
        ProviderWrappers.wrap(() -> new QrDownloadHelper(application()));

  public final InstanceProvider<AppShortcutManager> appShortcutManagerProvider = ProviderWrappers.wrap(
        () -> new AppShortcutManager(application(), () -> this.imageCacheProvider.get(), this.settingsRepositoryProvider.get()));

  public final InstanceProvider<AppWorkerFactory> workerFactoryProvider = ProviderWrappers.wrap(
        () -> new AppWorkerFactory(this.billingManagerProvider.get(), this.wallpaperSetterProvider.get(),
              this.storageProvider.get(), this.settingsRepositoryProvider.get(), this.loggerProvider.get(),
              this.wallpaperStoreProvider.get(), this.databaseProvider.get()));

  private Application application() {
    return (Application) AppContexts.provideContext(applicationModule);
  }

  /** A new wallpaper API client on a new HTTP client builder. */
  public static WallpaperApiClient createHttpClientWrapper(AppComponent component) {
    return new WallpaperApiClient(component.application(), component.httpClientBuilderProvider.get());
  }

  @Override
  public void inject(CutoApplication app) {
    applicationModule = new AppContexts(app);
    // The worker factory comes first: the work manager reads it from the application as soon as
    // BackgroundWorkerManager asks for its instance.
    app.workerFactory = this.workerFactoryProvider.get();
    app.backgroundWorkerManager = this.backgroundWorkerManagerProvider.get();
    app.wallpaperManager = this.settingsRepositoryProvider.get();
    app.analyticManager = this.storageProvider.get();
    app.okHttpClient = this.httpClientBuilderProvider.get();
    app.appShortcutManager = this.appShortcutManagerProvider.get();
  }
}
