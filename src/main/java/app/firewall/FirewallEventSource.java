package app.firewall;

import com.evvania.events.EventHandler;

/**
 * Source of firewall settings change events.
 */
public interface FirewallEventSource {
    void addListener(EventHandler listener);
}
