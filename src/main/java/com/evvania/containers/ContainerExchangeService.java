/*
 * Bound service that hands every binding client the same ContainerServiceStub, built with this
 * service at construction. It exposes its ContainerController through a static accessor.
 */
package com.evvania.containers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evvania.kmsshared.KMSLog;

import unnamed.ContainerController;
import unnamed.ContainerServiceStub;

public class ContainerExchangeService extends Service {

    private static final String TAG = ContainerExchangeService.class.getSimpleName();
    /**
     * Built during field initialization, before onCreate runs, with the service as its context.
     */
    private final ContainerController controller = new ContainerController(this);
    private final ContainerServiceStub binder = new ContainerServiceStub(this, null);

    public static ContainerController getController(ContainerExchangeService thiz) {
        return thiz.controller;
    }

    @Override
    public IBinder onBind(Intent intent) {
        KMSLog.debug(TAG, "Container service bind detected");
        return binder;
    }

}
