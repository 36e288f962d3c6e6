package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityComponentFactory extends RetainedComponentBase {
  public final ActivityComponentFactory self = this;

  public final AppComponent component;

  public final Provider<RetainedLifecycle> provider;

  public ActivityComponentFactory(final AppComponent component) {
    this.component = component;
    // FactoryProvider creates a new RetainedLifecycleImpl on every get. Any reuse comes from the
    // DoubleCheck wrapper.
    provider = DoubleCheck.provider(new FactoryProvider<>());
  }

  @Override
  public final ActivityContext createComponent() {
    // Each call returns a new ActivityContext that shares this factory.
    return new ActivityContext(component, self);
  }

  @Override
  public final RetainedLifecycle getProvidedValue() {
    return provider.get();
  }

  public static final class FactoryProvider<T> implements Provider<T> {
    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
      // This cast is unchecked. It is valid only when T is a supertype of RetainedLifecycleImpl,
      // or a ClassCastException surfaces at the caller.
      return (T) (new RetainedLifecycleImpl());
    }
  }
}
