package com.dorrarex.kts.antitheft;

/** An event that travels on the {@link AntiTheftEventBus}. */
public interface AntiTheftMessage {
}
