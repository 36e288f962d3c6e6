/*
 * Injects the application object; InjectingApplication calls it during its first onCreate.
 */
package app.di;

import net.evreto.cuto.CutoApplication;

public interface ApplicationInjector {
  void inject(CutoApplication app);
}
