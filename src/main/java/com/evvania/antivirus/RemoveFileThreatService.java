/*
 * IntentService that builds a single RemoveFileThreatHandler in onCreate from
 * application-component dependencies. It then hands each queued intent to that handler, one at a
 * time, on the IntentService worker thread.
 */
package com.evvania.antivirus;

import app.logging.RemoveFileThreatHandler;

import app.antivirus.ServiceFactory;
import app.antivirus.QuarantineStore;
import app.antivirus.EventBus;

import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;

import dagger.Lazy;

import app.di.ComponentHolder;

import android.app.IntentService;
import android.content.Intent;

import com.evvania.kmsshared.ProfileSession;

import app.core3.ApplicationComponent;

public class RemoveFileThreatService extends IntentService {
    /** Keys of the result bundle the handler sends back for each processed threat. */
    public static final String RES_THREAT_INFO = "threatInfo";
    public static final String RES_PROCESSED_RESULT = "processedResult";

    /**
     * Set in onCreate, which the service lifecycle runs before any onHandleIntent.
     */
    public RemoveFileThreatHandler mThreatRemover;

    public RemoveFileThreatService() {
        super("RemoveFileThreatService");
    }

    @Override // android.app.IntentService, android.app.Service
    public void onCreate() {
        ApplicationComponent appComponent = ComponentHolder.instance.getComponent();
        // Both component variables come from the same ComponentHolder call.
        ApplicationComponent wpComponent = ComponentHolder.instance.getComponent();
        ServiceFactory factory3 = new ServiceFactory(appComponent, 3);
        ServiceFactory factory2 = new ServiceFactory(appComponent, 2);
        ServiceFactory factory1 = new ServiceFactory(appComponent, 1);
        ServiceFactory factory4 = new ServiceFactory(appComponent, 4);
        ServiceFactory factory0 = new ServiceFactory(wpComponent, 0);
        ProfileSession profileSession = (ProfileSession) appComponent.profileSessionProvider.get();
        // checkNotNullFromProvides throws if a provider returned null, so a missing dependency
        // fails here in onCreate instead of later.
        Preconditions.checkNotNullFromProvides(profileSession);
        QuarantineStore quarantineStore = (QuarantineStore) wpComponent.quarantineStoreProvider.get();
        Preconditions.checkNotNullFromProvides(quarantineStore);
        // DoubleCheck.lazy defers each factory until the handler first calls get, then returns
        // that same instance on every later call.
        Lazy lazy3 = DoubleCheck.lazy(factory3);
        Lazy lazy2 = DoubleCheck.lazy(factory2);
        Lazy lazy1 = DoubleCheck.lazy(factory1);
        Lazy lazy4 = DoubleCheck.lazy(factory4);
        Lazy lazy0 = DoubleCheck.lazy(factory0);
        EventBus eventBus = (EventBus) wpComponent.eventBusProvider.get();
        Preconditions.checkNotNullFromProvides(eventBus);
        // The lazies are passed in the order 3, 2, 1, 4, 0, which must match the parameters of the
        // handler's constructor.
        this.mThreatRemover = new RemoveFileThreatHandler(profileSession, quarantineStore, lazy3, lazy2, lazy1, lazy4, lazy0, eventBus);
        // The handler exists before super.onCreate sets up the worker thread.
        super.onCreate();
    }

    @Override // android.app.IntentService
    public final void onHandleIntent(Intent intent) {
        this.mThreatRemover.processThreatIntent(intent);
    }
}
