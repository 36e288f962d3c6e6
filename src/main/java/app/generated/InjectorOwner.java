package app.generated;

/** Implemented by the application: hands out the object that injects the app's components. */
public interface InjectorOwner {
  Object getInjector();
}
