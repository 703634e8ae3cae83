package app.dependency;

import app.di.internal.CachedProvider;

/**
 * Wraps providers so that their dependency is built on first use and then kept.
 */
public final class LazyDependencyFactory {
    private LazyDependencyFactory() {
    }

    public static CachedProvider lazy(javax.inject.Provider<?> provider) {
        return CachedProvider.lazyOf(provider);
    }

    public static CachedProvider memoize(javax.inject.Provider<?> provider) {
        return CachedProvider.lazyOf(provider);
    }

    public static CachedProvider create(javax.inject.Provider<?> provider) {
        return CachedProvider.lazyOf(provider);
    }

    public static CachedProvider toLazy(javax.inject.Provider<?> provider) {
        return CachedProvider.lazyOf(provider);
    }

    public static CachedProvider of(javax.inject.Provider<?> provider) {
        return CachedProvider.lazyOf(provider);
    }
}
