/*
 * Wraps a DependencyProvider so that its delegate is called only once and the result is cached.
 * Double-checked locking on the volatile value field makes concurrent callers agree on one
 * instance, and the UNINITIALIZED sentinel marks the unfilled state.
 */
package app.inject;

public final class DoubleCheckProvider implements app.dependencies.DependencyProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile app.dependencies.DependencyProvider delegate;
    public volatile Object value;

    public static app.dependencies.DependencyProvider wrap(app.dependencies.DependencyProvider delegate) {
        // Returning an existing wrapper avoids nesting two caches.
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
        // This unsynchronized volatile read is the fast path once the value is set.
        Object result = this.value;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.value;
                if (result == uninitialized) {
                    // The lock is reentrant, so the delegate can call back into get on this thread
                    // and set value before returning.
                    result = this.delegate.get();
                    Object current = this.value;
                    // Such a nested call must have produced the same object; otherwise two results
                    // would exist.
                    if (current != uninitialized && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.value = result;
                    // Dropping the delegate lets it be collected; later calls never reach it,
                    // because value no longer holds the sentinel.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
