package app.di;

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
import app.module.AppContexts;
import app.provider.InstanceProvider;
import app.provider.KeyedMap;
import app.wallpaper.WallpaperManager2;

import app.tags.CollectionViewModel;

import net.evreto.cuto.iap.view.StripeViewModel;

import ui.home.HomeViewModel;

/**
 * Supplies each view model through a SwitchingProvider with ids 0 to 8. Every id must have a
 * matching case in SwitchingProvider.get.
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase {
  public final AppComponent component;

  public final SwitchingProvider<HomeViewModel> viewModelProvider;

  public final SwitchingProvider<CollectionViewModel> viewModelProvider_1;

  public final SwitchingProvider<FavoriteViewModel> viewModelProvider_2;

  public final SwitchingProvider<GalleryViewModel> viewModelProvider_3;

  public final SwitchingProvider<HistoryViewModel> viewModelProvider_4;

  public final SwitchingProvider<FeedViewModel> viewModelProvider_5;

  public final SwitchingProvider<ImageSettingViewModel> viewModelProvider_6;

  public final SwitchingProvider<StripeViewModel> viewModelProvider_7;

  public final SwitchingProvider<WallpaperViewModel> viewModelProvider_8;

  public ViewModelComponentImpl(final AppComponent component, final ActivityComponentFactory factory) {
    this.component = component;

    // Each id selects its case in get, so field and id must stay paired. For example, id 6 creates
    // an ImageSettingViewModel.
    this.viewModelProvider = new SwitchingProvider<HomeViewModel>(component, this, 0);
    this.viewModelProvider_1 = new SwitchingProvider<CollectionViewModel>(component, this, 1);
    this.viewModelProvider_2 = new SwitchingProvider<FavoriteViewModel>(component, this, 2);
    this.viewModelProvider_3 = new SwitchingProvider<GalleryViewModel>(component, this, 3);
    this.viewModelProvider_4 = new SwitchingProvider<HistoryViewModel>(component, this, 4);
    this.viewModelProvider_5 = new SwitchingProvider<FeedViewModel>(component, this, 5);
    int i = 3 ^ 6;
    this.viewModelProvider_6 = new SwitchingProvider<ImageSettingViewModel>(component, this, 6);
    this.viewModelProvider_7 = new SwitchingProvider<StripeViewModel>(component, this, 7);
    this.viewModelProvider_8 = new SwitchingProvider<WallpaperViewModel>(component, this, 8);
  }

  @Override
  public final KeyedMap createViewModelMap() {
    MapBuilder builder = new MapBuilder();
    SwitchingProvider first = viewModelProvider;
    Map entries = builder.entries;
    entries.put(HomeViewModel.class.getName(), first);
    entries.put(CollectionViewModel.class.getName(), viewModelProvider_1);
    entries.put(FavoriteViewModel.class.getName(), viewModelProvider_2);
    entries.put(GalleryViewModel.class.getName(), viewModelProvider_3);
    entries.put(HistoryViewModel.class.getName(), viewModelProvider_4);
    entries.put(FeedViewModel.class.getName(), viewModelProvider_5);
    entries.put(ImageSettingViewModel.class.getName(), viewModelProvider_6);
    entries.put(StripeViewModel.class.getName(), viewModelProvider_7);
    entries.put(WallpaperViewModel.class.getName(), viewModelProvider_8);
    // The map is read-only, so callers cannot add keys later.
    Map map = entries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries);
    return new KeyedMap<>(map);
  }

  @Override
  public final Map<Class<?>, Object> getBindings() {
    // There are no extra bindings. Callers get an immutable empty map.
    return Collections.<Class<?>, Object>emptyMap();
  }

  public static final class ViewModelFlags {
    public static final int flag = 0;
  }

  /**
   * Creates the view model selected by the id.
   */
  public static final class SwitchingProvider<T> implements InstanceProvider<T> {
    public final AppComponent component;

    public final ViewModelComponentImpl viewModelComponent;

    public final int id;

    public SwitchingProvider(final AppComponent component, final ViewModelComponentImpl viewModelComponent, final int id) {
      this.component = component;
      this.viewModelComponent = viewModelComponent;
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
      // get keeps no cache. Every call builds a new view model.
      ViewModelComponentImpl viewModelComponent = this.viewModelComponent;
      AppComponent component = this.component;
      int id = this.id;
      switch (id) {
        case 0: {
          HomeViewModel viewModel = new HomeViewModel();
          // viewModelComponent was built with this same component, so reading it through either
          // route gives the same object.
          AppComponent owner = viewModelComponent.component;
          viewModel.dataRepository = (DataRepository) owner.imageCacheProvider.get();
          // createHttpClientWrapper is called once per view model created.
          viewModel.httpClient = AppComponent.createHttpClientWrapper(owner);
          return (T) viewModel;
        }
        case 1:
          return (T) new CollectionViewModel(AppComponent.createHttpClientWrapper(component));
        case 2:
          return (T) new FavoriteViewModel(
                AppContexts.provideContext(component.applicationModule),
                (WallpaperManager2) component.settingsRepositoryProvider.get(),
                (DataRepository) component.imageCacheProvider.get(),
                component.contentRepositoryProvider.get());
        // The repository is passed to the constructor, while the HTTP client is set on the field
        // afterwards.
        case 3: {
          DataRepository dataRepository = (DataRepository) component.imageCacheProvider.get();
          GalleryViewModel viewModel = new GalleryViewModel(dataRepository);
          viewModel.httpClient = AppComponent.createHttpClientWrapper(viewModelComponent.component);
          return (T) viewModel;
        }
        case 4:
          return (T) new HistoryViewModel(
                AppContexts.provideContext(component.applicationModule),
                component.databaseProvider.get());
        case 5:
          return (T) new FeedViewModel(
                AppContexts.provideContext(component.applicationModule),
                AppComponent.createHttpClientWrapper(component),
                (DataRepository) component.imageCacheProvider.get());
        case 6:
          return (T) new ImageSettingViewModel(
                AppContexts.provideContext(component.applicationModule),
                component.wallpaperSyncProvider.get());
        case 7:
          return (T) new StripeViewModel(component.stripeClientProvider.get());
        case 8:
          return (T) new WallpaperViewModel(
                AppContexts.provideContext(component.applicationModule),
                component.wallpaperSyncProvider.get(),
                component.storageProvider.get(),
                (WallpaperManager2) component.settingsRepositoryProvider.get(),
                (WallpaperManager2) component.settingsRepositoryProvider.get(),
                component.loggerProvider.get(),
                component.contentRepositoryProvider.get(),
                component.wallpaperStoreProvider.get());
        default:
          // An id outside 0 to 8 fails only when get is called, not when the provider is
          // constructed.
          throw new AssertionError(id);
      }
    }
  }
}
