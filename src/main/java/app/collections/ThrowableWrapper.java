/*
 * Carries a Throwable and prints as its toString. A null throwable makes toString throw
 * NullPointerException.
 */
package app.collections;

public final class ThrowableWrapper {
    public final Throwable throwable;

    public ThrowableWrapper(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final String toString() {
        return throwable.toString();
    }
}
