/*
 * A callback with two entry points: one takes a Component event, the other a reset.
 */
package app.registry;

import app.component.Component;

public interface ComponentCallback {
    void onEvent(Component component);
    void onReset();
}
