/*
 * Builds the remote monitor session for a FileMonitor on a background thread. It creates a handle
 * from the config path, opens an RPC session, asks the remote monitor to start on the root path
 * (opcode 0), registers the callback handler (opcode 6) and applies the first flags. It then adds
 * and excludes fixed paths, publishes the session and marks it ready. Last it adds the storage
 * paths from StorageUtils.loadSdkList and notifies stateLock, so threads waiting in awaitSession
 * resume.
 */
package app.storage.observer;

import com.norsavia.impl.NorsaViaImpl;

import app.updater2.ByteBufferHandler;
import B3.AvEngine;
import app.monitor.MonitorHandle;
import app.remote.RemoteHost;
import app.remote.HostHolder;
import app.remote.PendingRequest;
import app.remote.RpcSession;
import app.remote.RemoteStub;
import app.core.MonitorSession;
import app.storage.StorageUtils;
import app.core2.StorePath;
import app.text.AlarmEventUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class StartMonitorTask implements Runnable {

    public final FileMonitor monitor;
    public final int sdkFlags;
    public final int storageFlags;
    public final StorePath config;
    public final NativeEventHandler callbackHandler;

    public StartMonitorTask(FileMonitor monitor, int sdkFlags, int storageFlags, StorePath config, NativeEventHandler callbackHandler) {
        this.monitor = monitor;
        this.sdkFlags = sdkFlags;
        this.storageFlags = storageFlags;
        this.config = config;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public final void run() {
        MonitorSession session;
        FileMonitor fileMonitor = this.monitor;
        int sdk = this.sdkFlags;
        int storage = this.storageFlags;
        StorePath configDirProvider = this.config;
        NativeEventHandler callback = this.callbackHandler;
        AvEngine engine = (AvEngine) NorsaViaImpl.getInstance().engineHolder.primary;
        MonitorSession session2 = new MonitorSession(2, false);
        RemoteHost host = HostHolder.getInstance();
        session2.remoteHost = host;
        MonitorHandle handle;
        try {
            // An IOException from creating the handle becomes a RuntimeException thrown on this
            // thread.
            handle = AvEngine.createHandle(configDirProvider.path, host);
            session2.handle = handle;
            session = session2;
        } catch (IOException ex) {
            throw new RuntimeException("Failed to create RTP monitor", ex);
        }
        RpcSession remoteSession = ((RemoteHost) session.remoteHost).openSession(handle);
        session.remoteSession = remoteSession;
        RemoteStub stub = remoteSession.createRemote("com.norsavia.antivirus.impl.RtpMonitor");
        session.stub = stub;
        PendingRequest messageCallReq = stub.createCall();
        messageCallReq.setOpcode(0);
        messageCallReq.writeString(fileMonitor.rootPath);
        ByteBufferHandler startMonitorAnswer = messageCallReq.awaitReply(null);
        // If hasNonZeroInt is false, the code is taken as -2; any code other than 0 aborts setup
        // with that code in the message.
        int retVal = startMonitorAnswer.hasNonZeroInt() ? startMonitorAnswer.readInt() : -2;
        if (retVal != 0) {
            throw new RuntimeException(AlarmEventUtils.appendInt(retVal, "Failed to create RTP monitor - error: "));
        }

        PendingRequest setCallbackCall = ((RemoteStub) session.stub).createCall();
        setCallbackCall.setOpcode(6);
        // The callback is wrapped as a remote stub and sent in the call; this local stub reference
        // is released once the reply has arrived.
        RemoteStub remoteNotificationsStub = ((RemoteHost) session.remoteHost).createStub(callback);
        setCallbackCall.writeObject(remoteNotificationsStub);
        setCallbackCall.awaitReply(null);
        remoteNotificationsStub.release();
        session.setSdkFlags(sdk);
        session.setStorageFlags(storage);
        fileMonitor.session = session;
        if (fileMonitor.session == null) {
            throw new RuntimeException("Error loading monitor!");
        }
        // The flag value 2440 is used both for the fixed roots and for each storage path below.
        fileMonitor.session.addPath(2440, "/mnt");
        fileMonitor.session.addPath(2440, "/system");
        // The app's data directory, the root path and the system pseudo-filesystems are excluded
        // from monitoring.
        fileMonitor.session.excludePath(fileMonitor.dataDir);
        fileMonitor.session.excludePath(fileMonitor.rootPath);
        fileMonitor.session.excludePath("/sys");
        fileMonitor.session.excludePath("/proc");
        fileMonitor.session.excludePath("/dev");
        fileMonitor.session.excludePath("/debug");
        fileMonitor.session.excludePath("/mnt/debugfs");
        // This must come before the storage paths are added: FileMonitor.addPath calls
        // awaitSession, which would otherwise wait on this very thread with no one left to notify
        // it.
        fileMonitor.sessionReady = true;
        ArrayList<String> sdpaths = StorageUtils.loadSdkList();
        int index = 0;
        while (true) {
            int current = index;
            if (current < sdpaths.size()) {
                index = current + 1;
                try {
                    // A failure on one storage path is swallowed, so the remaining paths are still
                    // added.
                    fileMonitor.addPath(2440, sdpaths.get(current));
                } catch (Exception e) {
                }
            } else {
                // Threads woken here find sessionReady already true and leave their wait loop.
                synchronized (fileMonitor.stateLock) {
                    fileMonitor.stateLock.notifyAll();
                }
                return;
            }
        }
    }
}
