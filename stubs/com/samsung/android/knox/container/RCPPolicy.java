// Stand-in for the Samsung Knox SDK's RCPPolicy (remote content provider policy of a container), kept in memory.
package com.samsung.android.knox.container;

public class RCPPolicy {

    private boolean moveFilesToContainerAllowed;

    public synchronized boolean allowMoveFilesToContainer(boolean allow) {
        moveFilesToContainerAllowed = allow;
        return true;
    }

    public synchronized boolean isMoveFilesToContainerAllowed() {
        return moveFilesToContainerAllowed;
    }
}
