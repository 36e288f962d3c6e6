/*
 * Wraps the app component for service-level scopes and holds nothing else.
 */
package app.di;

public final class ServiceContext {

  public final AppComponent component;

  public ServiceContext(final AppComponent component) {
    this.component = component;
  }
}
