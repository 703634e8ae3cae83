/*
 * Holds the shared queue of permission requests, which threads can add to and poll without locks.
 */
package com.evvania.permissions;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class PermissionRequestQueue {

    public final ConcurrentLinkedQueue<PermissionsRequest> requests = new ConcurrentLinkedQueue<>();
}
