package app.di;

/**
 * Combines application injection and entry-point access in one base type.
 */
public abstract class ActivityComponentBase implements
      app.entry.ContextFix.Access,
      app.component.RetainedComponents.BuilderAccess,
      app.component.ServiceComponents.BuilderAccess,
      app.generated.ComponentMarker,
      ApplicationInjector,
      app.startup.AppEntryPoint {
}
