/*
 * Service-level component that fills the live wallpaper service's bitmap helper, analytics,
 * wallpaper manager and event manager fields from AppComponent providers. Each provider is asked
 * once per injection call.
 */
package app.di;


import net.evreto.cuto.service.LiveWallpaperService;

public final class LiveWallpaperInjector extends ServiceComponentBase {
  public final AppComponent component;

  public LiveWallpaperInjector(final AppComponent component) {
    this.component = component;
  }

  @Override
  public final void injectLiveWallpaperService(LiveWallpaperService arg0) {
    arg0.bitmapHelper = component.wallpaperBitmapHelperProvider.get();
    arg0.analytics = component.analyticManagerProvider.get();
    arg0.wallpaperManager = component.wallpaperManagerProvider.get();
    arg0.eventManager = component.eventManagerProvider.get();
  }
}
