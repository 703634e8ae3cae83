package com.dorrarex.components.appevents;

/**
 * An event the app's components post to one another on the event bus.
 */
public interface AppEvent {
}
