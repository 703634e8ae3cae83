/*
 * Local binder returned by KMSDaemon.onBind, giving bound clients direct access to the service
 * instance.
 */
package com.evvania.kmsdaemon;

import android.os.Binder;

public class KMSDaemon$Binder extends Binder {
    public final KMSDaemon service;

    public KMSDaemon$Binder(KMSDaemon service) {
        this.service = service;
    }
}
