package com.dorrarex.kts.antitheft;

/**
 * A component that follows the anti-theft state; it registers an event handler on the
 * {@link AntiTheftEventBus}.
 */
public interface AntiTheftListener {
}
