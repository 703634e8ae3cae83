/*
 * Event that carries a single rooted flag, set once when it is constructed.
 */
package com.evvania.rootdetector;

import unnamed.Event2;

public class RootDetectorController$RootStateEvent implements Event2 {
    private boolean rooted;

    public RootDetectorController$RootStateEvent(boolean rooted) {
        this.rooted = rooted;
    }
}
