/*
 * Service component type whose only injector is for the live wallpaper service.
 */
package app.di;

public abstract class ServiceComponentBase implements
      dagger.hilt.internal.GeneratedComponent,
      app.service.LiveWallpaperServiceInjector {
}
