package app.di;

import android.app.Application;

import app.component.AppComponentHolder;
import app.component.AppComponentSupplier;
import app.generated.InjectorOwner;

import net.evreto.cuto.CutoApplication;

/**
 * Base application that injects itself the first time it is created.
 */
public abstract class InjectingApplication extends Application implements InjectorOwner {
  public final AppComponentHolder injector;

  /**
   * Prevents a second injection if onCreate runs again on the same instance.
   */
  public boolean injected = false;

  public InjectingApplication() {
    injector = new AppComponentHolder(new AppComponentSupplier() {});
  }

  @Override
  public final Object getInjector() {
    // Delegates to the holder. onCreate casts the result to ApplicationInjector.
    return injector.getInjector();
  }

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate. The cast to CutoApplication throws if a subclass of
    // another type runs this.
    if (!injected) {
      injected = true;
      ((ApplicationInjector) injector.getInjector()).inject((CutoApplication) this);
    }
    super.onCreate();
  }
}
