/*
 * Builds the app's object graph from one application module: each provider field wraps a
 * constructor call and pulls its dependencies from other providers on its first get.
 * inject(CutoApplication) must run before any provider, since it sets the module that
 * application() reads. It then fills the application's fields, which builds the worker factory and
 * everything that factory needs. Some links in the graph are lambdas rather than instances, so a
 * manager is built only when another first calls it. createWallpaperApiClient is the static way
 * the random wallpaper providers each get their own client.
 */
package app.di;

import android.app.Application;

import app.data.DataRepository;
import app.delegate.SetWallpaperDelegate;
import app.iap.manager.IapManager;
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
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import manager.QrDownloadHelper;
import net.evreto.cuto.CutoApplication;
import net.evreto.cuto.database.main.AppDatabase;
import net.evreto.cuto.iap.api.PaymentApi;
import okhttp3.OkHttpClient;
import update.InAppUpdateManager;

/**
 * The app component: one instance per process (ApplicationComponentManager), holding a provider for each
 * binding. Scoped bindings are wrapped so that they are created once; the HTTP client builder and
 * the wallpaper API client are made anew for each caller.
 */
public final class AppComponent extends AppComponentBase {
  /** Set when the application injects itself, before any provider is asked. */
  public ApplicationContextModule applicationModule;

  /**
   * Not scoped: each get() returns a new builder with the logging interceptor added. So the
   * account API, the remote manager, the payment API and the application's field each hold a
   * separate builder.
   */
  public final Provider<OkHttpClient.Builder> httpClientBuilderProvider =
        () -> new OkHttpClient.Builder().addInterceptor(LoggingConfig.INSTANCE.getLoggingInterceptor());

  /**
   * Built once, on the first get. Like every provider that calls application(), it needs inject to
   * have set applicationModule first; until then that field is null.
   */
  public final Provider<AppDatabase> databaseProvider =
        DoubleCheck.provider(() -> AppDatabase.create(application()));

  public final Provider<DataRepository> dataRepositoryProvider =
        DoubleCheck.provider(() -> new DataRepository(application()));

  public final Provider<AnalyticManager> analyticManagerProvider =
        DoubleCheck.provider(() -> new AnalyticManager(application()));

  /**
   * The event manager takes no arguments, so its constructor reference serves as the factory. One
   * instance is shared by the account, billing, set-wallpaper and worker providers.
   */
  public final Provider<EventManager> eventManagerProvider = DoubleCheck.provider(EventManager::new);

  /**
   * Receives a fresh builder from the unscoped provider, not one shared with other clients.
   */
  public final Provider<AccountApiClient> accountApiClientProvider =
        DoubleCheck.provider(() -> new AccountApiClient(this.httpClientBuilderProvider.get()));

  /**
   * The first get builds the database, the account API client, the event manager and the
   * repository, in argument order and each only once.
   */
  public final Provider<AccountManager> accountManagerProvider = DoubleCheck.provider(
        () -> new AccountManager(this.databaseProvider.get(), this.accountApiClientProvider.get(), this.eventManagerProvider.get(),
            this.dataRepositoryProvider.get()));

  public final Provider<FileCopier> fileCopierProvider =
        DoubleCheck.provider(() -> new FileCopier(application()));

  /**
   * Gets its own wallpaper API client from createWallpaperApiClient. The random wallpaper manager
   * below makes a second, separate one.
   */
  public final Provider<RandomWallpaperDelegate> randomWallpaperDelegateProvider = DoubleCheck.provider(
        () -> new RandomWallpaperDelegate(application(), this.databaseProvider.get(), createWallpaperApiClient(this),
              this.dataRepositoryProvider.get()));

  public final Provider<RemoteWallpaperManager> remoteWallpaperManagerProvider = DoubleCheck.provider(
        () -> new RemoteWallpaperManager(application(), this.databaseProvider.get(), this.accountApiClientProvider.get(),
              this.accountManagerProvider.get(), this.analyticManagerProvider.get(), this.httpClientBuilderProvider.get(),
              this.dataRepositoryProvider.get()));

  /**
   * The bitmap helper is passed as a lambda that is read only when this manager uses it. The
   * helper holds the composite manager, which reaches this manager through a lambda too. The loop
   * of references is therefore closed lazily, and no provider is asked for an instance it is still
   * building.
   */
  public final Provider<LocalWallpaperManager> localWallpaperManagerProvider = DoubleCheck.provider(
        () -> new LocalWallpaperManager(application(), this.databaseProvider.get(), () -> this.wallpaperBitmapHelperProvider.get(),
              this.fileCopierProvider.get()));

  public final Provider<RandomWallpaperManager> randomWallpaperManagerProvider = DoubleCheck.provider(
        () -> new RandomWallpaperManager(createWallpaperApiClient(this), this.databaseProvider.get(),
              this.randomWallpaperDelegateProvider.get()));

  /**
   * Exposed as WallpaperManager2. The remote, local and random managers are handed over as
   * lambdas, so building the composite builds none of them; each is built only when its lambda is
   * called.
   */
  public final Provider<WallpaperManager2> wallpaperManagerProvider = DoubleCheck.provider(
        () -> new CompositeWallpaperManager(() -> this.remoteWallpaperManagerProvider.get(),
              () -> this.localWallpaperManagerProvider.get(), () -> this.randomWallpaperManagerProvider.get()));

  /**
   * Takes the composite manager at construction. It is declared after the local manager, which
   * reaches this field only through its lambda, and so only after the field is set.
   */
  public final Provider<WallpaperBitmapHelper> wallpaperBitmapHelperProvider = DoubleCheck.provider(
        () -> new WallpaperBitmapHelper(application(), this.wallpaperManagerProvider.get()));

  public final Provider<AppNotificationManager> appNotificationManagerProvider = DoubleCheck.provider(
        () -> new AppNotificationManager(application(), this.wallpaperBitmapHelperProvider.get()));

  /**
   * The PaymentApi gets an OkHttpClient built from its own fresh builder.
   */
  public final Provider<PaymentApi> stripeClientProvider =
        DoubleCheck.provider(() -> PaymentApi.Companion.create(this.httpClientBuilderProvider.get().build()));

  /**
   * The billing manager shares the account, event, analytics and repository singletons with the
   * other providers. Its payment API comes from the provider above.
   */
  public final Provider<IapManager> billingManagerProvider = DoubleCheck.provider(
        () -> new IapManager(application(), this.accountManagerProvider.get(), this.eventManagerProvider.get(), this.analyticManagerProvider.get(),
              this.stripeClientProvider.get(), this.dataRepositoryProvider.get()));

  /**
   * The set-wallpaper delegate is created inside this scoped lambda. It is made once, together
   * with the helper, and no other provider is given it.
   */
  public final Provider<SetWallpaperHelper> setWallpaperHelperProvider = DoubleCheck.provider(
        () -> new SetWallpaperHelper(application(), this.eventManagerProvider.get(),
              new SetWallpaperDelegate(application()), this.wallpaperBitmapHelperProvider.get()));

  public final Provider<FrameWidgetManager> frameWidgetManagerProvider = DoubleCheck.provider(
        () -> new FrameWidgetManager(application(), this.wallpaperManagerProvider.get(), this.wallpaperBitmapHelperProvider.get(),
              this.randomWallpaperDelegateProvider.get(), this.dataRepositoryProvider.get()));

  public final Provider<GalleryWidgetManager> galleryWidgetManagerProvider = DoubleCheck.provider(
        () -> new GalleryWidgetManager(application(), this.wallpaperBitmapHelperProvider.get(), this.setWallpaperHelperProvider.get(),
              this.wallpaperManagerProvider.get(), this.randomWallpaperDelegateProvider.get(), this.dataRepositoryProvider.get()));

  public final Provider<BackgroundWorkerManager> backgroundWorkerManagerProvider =
        DoubleCheck.provider(() -> new BackgroundWorkerManager(application()));

  public final Provider<InAppUpdateManager> inAppUpdateManagerProvider =
        DoubleCheck.provider(() -> new InAppUpdateManager(application()));

  public final Provider<QrDownloadHelper> qrDownloadHelperProvider =
        DoubleCheck.provider(() -> new QrDownloadHelper(application()));

  public final Provider<AppShortcutManager> appShortcutManagerProvider = DoubleCheck.provider(
        () -> new AppShortcutManager(application(), () -> this.dataRepositoryProvider.get(), this.wallpaperManagerProvider.get()));

  /**
   * Building the worker factory also builds the billing manager, the notification manager, the
   * composite manager, the set-wallpaper helper and the database. All of these exist once inject
   * has run.
   */
  public final Provider<AppWorkerFactory> workerFactoryProvider = DoubleCheck.provider(
        () -> new AppWorkerFactory(this.billingManagerProvider.get(), this.appNotificationManagerProvider.get(),
              this.analyticManagerProvider.get(), this.wallpaperManagerProvider.get(), this.eventManagerProvider.get(),
              this.setWallpaperHelperProvider.get(), this.databaseProvider.get()));

  /**
   * Casts the context that the module holds, which is the CutoApplication passed to inject.
   */
  private Application application() {
    return (Application) ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule);
  }

  /** A new wallpaper API client on a new HTTP client builder. */
  public static WallpaperApiClient createWallpaperApiClient(AppComponent component) {
    // Not cached: each call builds a new client on a new builder.
    return new WallpaperApiClient(component.application(), component.httpClientBuilderProvider.get());
  }

  @Override
  public void inject(CutoApplication app) {
    // Must be the first statement, because every get() below reaches application(), which reads
    // this field.
    applicationModule = new ApplicationContextModule(app);
    // The worker factory comes first: the work manager reads it from the application as soon as
    // BackgroundWorkerManager asks for its instance.
    app.workerFactory = this.workerFactoryProvider.get();
    app.backgroundWorkerManager = this.backgroundWorkerManagerProvider.get();
    app.wallpaperManager = this.wallpaperManagerProvider.get();
    app.analyticManager = this.analyticManagerProvider.get();
    // This field receives a builder, not a built client, and it is a new one from the unscoped
    // provider.
    app.okHttpClient = this.httpClientBuilderProvider.get();
    app.appShortcutManager = this.appShortcutManagerProvider.get();
  }
}
