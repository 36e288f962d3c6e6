package app.di;

/**
 * Base of LiveWallpaperInjector, which fills the live wallpaper service's fields.
 */
public abstract class WidgetComponentBase implements
      app.generated.ComponentMarker,
      app.service.LiveWallpaperServiceInjector {
}
