/*
 * View-model component type that exposes a map of view-model providers.
 */
package app.di;

public abstract class ViewModelComponentBase implements
      app.inject.ViewModelFactorySupport.MapAccess,
      dagger.hilt.internal.GeneratedComponent {
}
