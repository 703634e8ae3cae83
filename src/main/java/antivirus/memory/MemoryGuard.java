/*
 * Sets up one process-wide connection to a remote memory manager and keeps it alive. init opens a
 * monitor handle through AvEngine, opens an RPC session on that handle and binds a remote stub. It
 * then sends request 0 with the three int arguments and checks the reply's error code. Later,
 * foreground changes go to the same stub as request 1. Both a failed init and finalize release the
 * stub, then the session, then the handle, which is the reverse of their creation order.
 */
package antivirus.memory;

import B3.AvEngine;
import app.updater2.ByteBufferHandler;
import app.core2.StorePath;
import app.license.StoragePathTracker;
import app.remote.HostHolder;
import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RpcSession;
import app.util5.CommonUtils;
import app.io.StreamUtils;
import app.monitor.MonitorHandle;

import foreground.ForegroundStateListener;

import android.app.Application;
import android.content.Context;

import java.io.IOException;

public final class MemoryGuard implements ForegroundStateListener {
    public static volatile MemoryGuard instance;
    public final RemoteHost factory = HostHolder.getInstance();
    public MonitorHandle memoryHandle;
    public RemoteStub session;
    public StoragePathTracker lifecycleWatcher;
    public RpcSession kernel;

    /**
     * Uses double-checked locking on the class. Because instance is volatile, other threads only
     * see a guard whose setup has completed. instance is assigned only after every step has
     * succeeded, so a call that throws leaves it null and the next call starts over.
     */
    public static MemoryGuard init(Context context, AvEngine avEngine, StorePath engineStorage, 
            int arg1, int arg2, int arg3) {
        if (instance == null) {
            synchronized (MemoryGuard.class) {
                // Re-checked under the lock, so a thread that lost the race returns the guard the
                // winning thread built.
                if (instance != null) {
                    return instance;
                }
            
            MemoryGuard guard = new MemoryGuard();
            RemoteHost factory = guard.factory;
            
            MonitorHandle handle;
            try {
                String path = engineStorage.path;
                // getClass() throws NullPointerException when avEngine is null, so a missing
                // engine fails here, before any handle exists.
                avEngine.getClass();
                handle = AvEngine.createHandle(path, factory);
                guard.memoryHandle = handle;
            } catch (IOException e) {
                // Nothing has been opened yet at this point, so wrapping the IOException is the
                // only cleanup needed.
                throw new RuntimeException("Failed to create MemoryManager", e);
            }
            
            // create kernel and connector
            RpcSession k = factory.openSession(handle);
            guard.kernel = k;
            guard.session = k.createRemote("com.norsavia.antivirus.impl.memory.MemoryManager");
            
            // The init request is laid out as opcode 0 followed by arg1, arg2 and arg3, in that
            // order.
            PendingRequest outgoingData = guard.session.createCall();
            outgoingData.writeInt(0);
            outgoingData.writeInt(arg1);
            outgoingData.writeInt(arg2);
            outgoingData.writeInt(arg3);
            
            ByteBufferHandler incomingData = outgoingData.awaitReply(null);
            
            // If the reply fails the hasNonZeroInt check, the error code is never read and init
            // throws a generic error.
            if (!incomingData.hasNonZeroInt()) {
                throw new RuntimeException("Unknown Memory manager error");
            }
            
            int errorCode = incomingData.readInt();
            // A nonzero code is followed in the reply by a padded string. Cleanup exceptions are
            // swallowed so the thrown message always carries that code and string.
            if (errorCode != 0) {
                String errorString = incomingData.readPaddedString();
                try {
                    CommonUtils.releaseIfNotNull(guard.session);
                    CommonUtils.releaseIfNotNull(guard.kernel);
                    StreamUtils.close(guard.memoryHandle);
                } catch (Exception ignored) {
                }
                throw new RuntimeException("Memory manager error: [" + errorCode + "] " + errorString);
            }
            
            // The tracker is created only after the remote side has accepted init, just before the
            // guard is published.
            guard.lifecycleWatcher = new StoragePathTracker(context, guard);
            instance = guard;
            }
        }
        return instance;
    }

    /**
     * Tells the remote memory manager whether the app is in the foreground (1) or the background
     * (0): request 1 followed by the state.
     */
    @Override
    public final void onForegroundStateChanged(int state) {
        RemoteStub remote = this.session;
        // A guard without a session ignores state changes.
        if (remote == null) {
            return;
        }
        PendingRequest request = remote.createCall();
        // Opcode 1 is followed by the state; the call waits for the reply but does not read it.
        request.writeInt(1);
        request.writeInt(state);
        request.awaitReply(null);
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            // Unregisters the lifecycle callbacks stored in the tracker from the application
            // context before the remote objects are released.
            StoragePathTracker tracker = this.lifecycleWatcher;
            ((Application)((Context)tracker.storageRoot).getApplicationContext()).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)tracker.checkedPaths);
            tracker.fullyScanTime = false;
            
            CommonUtils.releaseIfNotNull(session);
            CommonUtils.releaseIfNotNull(kernel);
            StreamUtils.close(memoryHandle);
        } finally {
            super.finalize();
        }
    }
}
