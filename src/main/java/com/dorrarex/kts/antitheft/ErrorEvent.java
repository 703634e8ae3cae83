package com.dorrarex.kts.antitheft;

/** An anti-theft task failed with the given exception. */
public final class ErrorEvent implements AntiTheftMessage {
    public final Exception exception;

    public ErrorEvent(Exception exception) {
        this.exception = exception;
    }
}
