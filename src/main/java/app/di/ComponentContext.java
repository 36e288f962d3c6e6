/*
 * Carries the app component and the activity factory as the view-model builder half of each
 * FactorySet built by getActivityComponentBuilder.
 */
package app.di;

public final class ComponentContext implements app.builder.ViewModelBuilder {
  public final AppComponent component;

  public final ActivityComponentFactory factory;

  public ComponentContext(final AppComponent component, final ActivityComponentFactory factory) {
    this.component = component;
    this.factory = factory;
  }
}
