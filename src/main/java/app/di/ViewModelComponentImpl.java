/*
 * Creates view models on demand through nine SwitchingProviders, each carrying an integer id. A
 * provider's get switches on that id to build the matching view model from AppComponent providers.
 * createViewModelMap exposes these providers keyed by view-model class name, using the same names
 * the activity component lists. The providers do not cache, so every get builds a new view model
 * and fetches its dependencies again.
 */
package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import java.util.Collections;
import java.util.Map;

import app.collect.MapBuilder;
import app.data.DataRepository;
import app.detail.tasks.WallpaperViewModel;
import favorite.screen.FavoriteViewModel;
import app.feed.FeedViewModel;
import app.gallery.GalleryViewModel;
import app.history.HistoryViewModel;
import app.imagesetting.ImageSettingViewModel;
import app.provider.KeyedMap;
import app.wallpaper.WallpaperManager2;

import app.tags.CollectionViewModel;

import javax.inject.Provider;
import net.evreto.cuto.iap.view.StripeViewModel;

import ui.home.HomeViewModel;

public final class ViewModelComponentImpl extends ViewModelComponentBase {
  /**
   * Source of every dependency, also passed into each SwitchingProvider.
   */
  public final AppComponent component;

  /**
   * All nine provider fields share the SwitchingProvider class and differ only by id; nothing
   * checks the generic type against the id.
   */
  public final SwitchingProvider<HomeViewModel> homeViewModelProvider;

  public final SwitchingProvider<CollectionViewModel> collectionViewModelProvider;

  public final SwitchingProvider<FavoriteViewModel> favoriteViewModelProvider;

  public final SwitchingProvider<GalleryViewModel> galleryViewModelProvider;

  public final SwitchingProvider<HistoryViewModel> historyViewModelProvider;

  public final SwitchingProvider<FeedViewModel> feedViewModelProvider;

  public final SwitchingProvider<ImageSettingViewModel> imageSettingViewModelProvider;

  public final SwitchingProvider<StripeViewModel> stripeViewModelProvider;

  public final SwitchingProvider<WallpaperViewModel> wallpaperViewModelProvider;

  public ViewModelComponentImpl(final AppComponent component, final ActivityComponentFactory factory) {
    this.component = component;

    // Ids 0 to 8 follow the order of the switch cases in SwitchingProvider.get. If an id here
    // stops matching its case, get builds a different class than T, and the unchecked cast fails
    // with ClassCastException where the result is used.
    this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(component, this, 0);
    this.collectionViewModelProvider = new SwitchingProvider<CollectionViewModel>(component, this, 1);
    this.favoriteViewModelProvider = new SwitchingProvider<FavoriteViewModel>(component, this, 2);
    this.galleryViewModelProvider = new SwitchingProvider<GalleryViewModel>(component, this, 3);
    this.historyViewModelProvider = new SwitchingProvider<HistoryViewModel>(component, this, 4);
    this.feedViewModelProvider = new SwitchingProvider<FeedViewModel>(component, this, 5);
    this.imageSettingViewModelProvider = new SwitchingProvider<ImageSettingViewModel>(component, this, 6);
    this.stripeViewModelProvider = new SwitchingProvider<StripeViewModel>(component, this, 7);
    this.wallpaperViewModelProvider = new SwitchingProvider<WallpaperViewModel>(component, this, 8);
  }

  @Override
  public final KeyedMap createViewModelMap() {
    MapBuilder builder = new MapBuilder();
    Map entries = builder.entries;
    entries.put(HomeViewModel.class.getName(), homeViewModelProvider);
    entries.put(CollectionViewModel.class.getName(), collectionViewModelProvider);
    entries.put(FavoriteViewModel.class.getName(), favoriteViewModelProvider);
    entries.put(GalleryViewModel.class.getName(), galleryViewModelProvider);
    entries.put(HistoryViewModel.class.getName(), historyViewModelProvider);
    entries.put(FeedViewModel.class.getName(), feedViewModelProvider);
    entries.put(ImageSettingViewModel.class.getName(), imageSettingViewModelProvider);
    entries.put(StripeViewModel.class.getName(), stripeViewModelProvider);
    entries.put(WallpaperViewModel.class.getName(), wallpaperViewModelProvider);
    // After nine puts the map is never empty, so the read-only wrapper is always used.
    Map map = entries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries);
    return new KeyedMap<>(map);
  }

  /**
   * There are no class-keyed bindings, so this always returns an empty map.
   */
  @Override
  public final Map<Class<?>, Object> getBindings() {
    return Collections.<Class<?>, Object>emptyMap();
  }

  public static final class ViewModelFlags {
    public static final int flag = 0;
  }

  /**
   * Creates the view model selected by the id.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final AppComponent component;

    public final ViewModelComponentImpl viewModelComponent;

    /**
     * Selects the case in get; the valid ids are 0 to 8.
     */
    public final int id;

    public SwitchingProvider(final AppComponent component, final ViewModelComponentImpl viewModelComponent, final int id) {
      this.component = component;
      this.viewModelComponent = viewModelComponent;
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
      ViewModelComponentImpl viewModelComponent = this.viewModelComponent;
      AppComponent component = this.component;
      int id = this.id;
      switch (id) {
        case 0: {
          // HomeViewModel is built with its no-argument constructor, and its fields are set
          // afterwards.
          HomeViewModel viewModel = new HomeViewModel();
          // owner is the same AppComponent as component, because the outer constructor passes one
          // reference for both.
          AppComponent owner = viewModelComponent.component;
          viewModel.dataRepository = (DataRepository) owner.dataRepositoryProvider.get();
          // createWallpaperApiClient is called once per view model created.
          viewModel.httpClient = AppComponent.createWallpaperApiClient(owner);
          return (T) viewModel;
        }
        case 1:
          return (T) new CollectionViewModel(AppComponent.createWallpaperApiClient(component));
        case 2:
          return (T) new FavoriteViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule),
                (WallpaperManager2) component.wallpaperManagerProvider.get(),
                (DataRepository) component.dataRepositoryProvider.get(),
                component.fileCopierProvider.get());
        case 3: {
          // The repository goes to the constructor, while the API client is set on the field after
          // construction.
          DataRepository dataRepository = (DataRepository) component.dataRepositoryProvider.get();
          GalleryViewModel viewModel = new GalleryViewModel(dataRepository);
          viewModel.httpClient = AppComponent.createWallpaperApiClient(viewModelComponent.component);
          return (T) viewModel;
        }
        case 4:
          return (T) new HistoryViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule),
                component.databaseProvider.get());
        case 5:
          return (T) new FeedViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule),
                AppComponent.createWallpaperApiClient(component),
                (DataRepository) component.dataRepositoryProvider.get());
        case 6:
          return (T) new ImageSettingViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule),
                component.wallpaperBitmapHelperProvider.get());
        case 7:
          return (T) new StripeViewModel(component.stripeClientProvider.get());
        case 8:
          // wallpaperManagerProvider is asked twice, once for each argument; whether the two
          // arguments are one object depends on that provider.
          return (T) new WallpaperViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule),
                component.wallpaperBitmapHelperProvider.get(),
                component.analyticManagerProvider.get(),
                (WallpaperManager2) component.wallpaperManagerProvider.get(),
                (WallpaperManager2) component.wallpaperManagerProvider.get(),
                component.eventManagerProvider.get(),
                component.fileCopierProvider.get(),
                component.setWallpaperHelperProvider.get());
        default:
          // Reached only for an id outside 0 to 8, and every provider built in this class has an
          // id in that range.
          throw new AssertionError(id);
      }
    }
  }
}
