package app.di.internal;

import app.dependencies.DependencyProvider;

/**
 * Asks its delegate once, on the first get(), and returns that value from then on. The delegate
 * is dropped once the value is known.
 */
public final class CachedProvider implements DependencyProvider, dagger.Lazy<Object> {
    private static final Object UNSET = new Object();

    private volatile javax.inject.Provider<?> delegate;
    private volatile Object instance = UNSET;

    private CachedProvider(javax.inject.Provider<?> delegate) {
        this.delegate = delegate;
    }

    /** Wraps the delegate, unless it already is a CachedProvider. */
    public static CachedProvider lazyOf(javax.inject.Provider<?> delegate) {
        if (delegate instanceof CachedProvider) {
            return (CachedProvider) delegate;
        }
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }
        return new CachedProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = this.instance;
        if (result == UNSET) {
            synchronized (this) {
                result = this.instance;
                if (result == UNSET) {
                    result = this.delegate.get();
                    this.instance = result;
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
