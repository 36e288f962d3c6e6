package app.component;

/** Keeps the one app component of the process, created on first use by the supplier. */
public final class AppComponentHolder {
  private final AppComponentSupplier supplier;

  private volatile Object component;

  public AppComponentHolder(AppComponentSupplier supplier) {
    this.supplier = supplier;
  }

  public Object getInjector() {
    if (component == null) {
      synchronized (this) {
        if (component == null) {
          component = supplier.get();
        }
      }
    }
    return component;
  }
}
