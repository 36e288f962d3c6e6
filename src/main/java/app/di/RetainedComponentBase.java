/*
 * An abstract base with no members of its own; it joins four interfaces, and subclasses implement
 * whatever those declare.
 */
package app.di;

public abstract class RetainedComponentBase implements
      app.retained.RetainedLifecycleAccess,
      app.component.ActivityComponents.BuilderAccess,
      app.component.RetainedComponents.LifecycleAccess,
      dagger.hilt.internal.GeneratedComponent {
}
