package app.di;

import app.wallpaper.WallpaperManager2;

import net.evreto.cuto.service.LiveWallpaperService;

/**
 * Injects the live wallpaper service. It holds only the app component, so nothing activity-scoped
 * is reachable from it.
 */
public final class LiveWallpaperInjector extends WidgetComponentBase {
  public final AppComponent component;

  public LiveWallpaperInjector(final AppComponent component) {
    this.component = component;
  }

  @Override
  public final void injectLiveWallpaperService(LiveWallpaperService arg0) {
    arg0.bitmapHelper = component.wallpaperSyncProvider.get();
    arg0.analytics = component.storageProvider.get();
    // wallpaperManager is filled through the same WallpaperManager2 cast used by the activity and
    // fragment injectors.
    arg0.wallpaperManager = ((WallpaperManager2) (component.settingsRepositoryProvider.get()));
    arg0.eventManager = component.loggerProvider.get();
  }
}
