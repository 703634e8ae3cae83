/*
 * Holds one shared ClockSource, built with argument 8 when the class is initialized.
 */
package app.defaults;

import app.clock.ClockSource;

public abstract class Defaults {
    public static final ClockSource pool;

    static {
        pool = new ClockSource(8);
    }
}
