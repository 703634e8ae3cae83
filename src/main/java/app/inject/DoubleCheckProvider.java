package app.inject;

public final class DoubleCheckProvider implements app.dependencies.DependencyProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile app.dependencies.DependencyProvider delegate;
    public volatile Object value;

    public static app.dependencies.DependencyProvider wrap(app.dependencies.DependencyProvider delegate) {
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        DoubleCheckProvider provider = new DoubleCheckProvider();
        provider.value = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object obj = this.value;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.value;
                if (obj == obj2) {
                    obj = this.delegate.get();
                    Object obj3 = this.value;
                    if (obj3 != obj2 && obj3 != obj) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj3 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.value = obj;
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
