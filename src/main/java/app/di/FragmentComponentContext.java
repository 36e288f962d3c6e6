/*
 * Links a fragment scope to the app component and to its parent activity component; the factory
 * argument is dropped rather than stored.
 */
package app.di;

public final class FragmentComponentContext {

  public final AppComponent component;

  public final ActivityComponentImpl activityComponent;

  public FragmentComponentContext(final AppComponent component, final ActivityComponentFactory factory,
        final ActivityComponentImpl activityComponent) {
    this.component = component;
    this.activityComponent = activityComponent;
  }
}
