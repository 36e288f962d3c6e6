package app.module;

import android.app.Application;
import android.content.Context;

/** The application context module of the app component. */
public final class AppContexts {
  public final Application application;

  public AppContexts(Application application) {
    this.application = application;
  }

  public static Context provideContext(AppContexts module) {
    return module.application;
  }
}
