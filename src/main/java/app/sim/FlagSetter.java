/*
 * Sets the registered flag of the given SimWhiteListState to true when called, so that write can
 * be passed around as a Callable; returns null.
 */
package app.sim;

import java.util.concurrent.Callable;

import fenvoro.crypto.SimWhiteListState;

public final class FlagSetter implements Callable<Object> {
    public final SimWhiteListState target;
    public final boolean value;

    public FlagSetter(SimWhiteListState state) {
        this.target = state;
        this.value = true;
    }

    @Override
    public Object call() {
        this.target.registered = this.value;
        return null;
    }
}
