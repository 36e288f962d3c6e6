package app.component;

import app.di.AppComponent;

/** Creates the app component the first time the holder is asked for it. */
public interface AppComponentSupplier {
  default Object get() {
    return new AppComponent();
  }
}
