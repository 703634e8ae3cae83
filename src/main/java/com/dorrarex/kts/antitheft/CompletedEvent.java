package com.dorrarex.kts.antitheft;

/** An anti-theft task (e.g. taking a mugshot) has finished, whether it succeeded or not. */
public final class CompletedEvent implements AntiTheftMessage {
    public static final CompletedEvent INSTANCE = new CompletedEvent();

    private CompletedEvent() {
    }
}
