package com.dorrarex.components.appevents;

import unnamed.Event2;

/**
 * An event the app's components post to one another on the event bus.
 */
public interface AppEvent extends Event2 {
}
