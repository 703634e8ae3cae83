package app.serverflow;

import com.evvania.events.Event2;

/**
 * An event about how the app talks to the administration server.
 */
public interface ServerInteractionStrategyEvent extends Event2 {
}
