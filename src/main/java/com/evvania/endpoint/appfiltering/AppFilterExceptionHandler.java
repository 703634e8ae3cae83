/*
 * Coroutine exception handler that logs exceptions reaching it through Logger2, with a tag chosen
 * by index.
 */
package com.evvania.endpoint.appfiltering;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import app.logging.Logger2;

public final class AppFilterExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int index;

    public AppFilterExceptionHandler(CoroutineContext.Key<?> key, int index) {
        super(key);
        this.index = index;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Index 0 logs under tag "t", and every other index, negative ones included, logs under
        // "g". The exception is only logged, never rethrown.
        switch (this.index) {
            case 0:
                Logger2.error("t", exception);
                return;
            default:
                Logger2.error("g", exception);
        }
    }
}
