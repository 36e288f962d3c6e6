/*
 * Application-level component type that combines app injection, entry-point access, and builders
 * for retained and service components.
 */
package app.di;

public abstract class AppComponentBase implements
      app.entry.ContextFix.Access,
      app.component.RetainedComponents.BuilderAccess,
      app.component.ServiceComponents.BuilderAccess,
      dagger.hilt.internal.GeneratedComponent,
      ApplicationInjector,
      app.startup.AppEntryPoint {
}
