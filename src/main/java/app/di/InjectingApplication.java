/*
 * Obtains the application component through a Hilt ApplicationComponentManager and injects the
 * application into itself during the first onCreate, before Application.onCreate runs. A flag
 * limits injection to one run per instance. The cast in onCreate succeeds only when the running
 * subclass is a CutoApplication.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

import net.evreto.cuto.CutoApplication;

/**
 * Base application that injects itself the first time it is created.
 */
public abstract class InjectingApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * Wraps the supplier below; calling generatedComponent() on it returns the AppComponent that is
   * used for injection.
   */
  public final ApplicationComponentManager injector;

  public boolean injected = false;

  public InjectingApplication() {
    injector = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        // Called when the manager needs a component; it builds a new AppComponent.
        return new AppComponent();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return injector.generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      // The flag is set before inject is called, so a later onCreate call does not try again even
      // if this injection throws.
      injected = true;
      ((ApplicationInjector) injector.generatedComponent()).inject((CutoApplication) this);
    }
    super.onCreate();
  }
}
