/*
 * Pairs a request handler with a reference count that starts at one.
 */
package app.remote;

public final class CallbackRef {
    public final RequestHandler handler;
    public int refCount;

    public CallbackRef(RequestHandler handler) {
        this.handler = handler;
        this.refCount = 1;
    }
}
