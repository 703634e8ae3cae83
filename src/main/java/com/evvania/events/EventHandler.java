/*
 * Callback that receives each event as a plain Object, so implementations must check its type
 * before using it.
 */
package com.evvania.events;

public interface EventHandler {
    void onEvent(Object event);
}
