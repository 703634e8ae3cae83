package com.evvania.kmsshared.router;

import android.content.Context;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Gives the context to start screens from. The source is a context itself, or something that
 * yields one when asked: a Kotlin lazy value or function, a Dagger lazy or a provider.
 */
public final class ContextRouter {

    private final Object mContextSource;

    public ContextRouter(Object contextSource) {
        mContextSource = contextSource;
    }

    /** The context behind the source; a source that yields no context throws IllegalStateException. */
    public Context getContext() {
        Object value = resolve(mContextSource);
        if (value instanceof Context) {
            return (Context) value;
        }
        throw new IllegalStateException("No context behind " + mContextSource);
    }

    private static Object resolve(Object source) {
        if (source instanceof Lazy) {
            return ((Lazy<?>) source).getValue();
        }
        if (source instanceof Function0) {
            return ((Function0<?>) source).invoke();
        }
        if (source instanceof dagger.Lazy) {
            return ((dagger.Lazy<?>) source).get();
        }
        if (source instanceof javax.inject.Provider) {
            return ((javax.inject.Provider<?>) source).get();
        }
        return source;
    }
}
