/*
 * Holds the app component and the ActivityComponentFactory that creates it; createComponent
 * returns a new one on each call.
 */
package app.di;

public final class ActivityContext {

  public final AppComponent component;

  public final ActivityComponentFactory factory;

  public ActivityContext(final AppComponent component, final ActivityComponentFactory factory) {
    this.component = component;
    this.factory = factory;
  }
}
