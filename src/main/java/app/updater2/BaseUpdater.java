/*
 * Runs a bases update or integrity check through a remote updater object. It opens a monitor for
 * the scan helper's store path on the shared remote host, opens an RPC session on that monitor,
 * and creates the updater remote. It then passes the host and a fresh call to a ClassFilter, whose
 * matches result becomes the answer. runUpdate reports two listener events first, then sends a
 * MultiPurposeHolder, built from itself, the request and the listener, down that same path.
 */
package app.updater2;

import app.util5.CommonUtils;
import app.storage.AppComponentHelper;
import B3.AvEngine;
import app.util.SharedHelpers;
import app.core.MultiPurposeHolder;
import app.io.StreamUtils;
import app.monitor.MonitorHandle;
import app.remote.HostHolder;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RpcSession;
import app.daldavik.ScanHelper;
import app.core2.StorePath;
import app.updater.UpdateListener;

import java.io.IOException;

public class BaseUpdater {
    public UpdateSourceSettings config;
    public AppComponentHelper factory;
    public volatile com.norsavia.updater.impl.UpdateProgressHandler updaterImpl;

    public BaseUpdater(AppComponentHelper appComponentHelper, UpdateSourceSettings sourceSettings) {
        this.factory = appComponentHelper;
        this.config = sourceSettings;
    }

    /**
     * ScanHelper.secondaryInstance must already be set, or this throws IllegalStateException
     * before anything is opened. Resources open in the order monitor, session, remote stub, and
     * the finally releases them in reverse. This happens whether matches returns or throws; any
     * not yet opened is still null there. An IOException from opening the monitor is rethrown as a
     * RuntimeException.
     */
    public static boolean checkUpdater(ClassFilter classFilter) {
        ScanHelper scanHelper = ScanHelper.secondaryInstance;
        if (scanHelper == null) {
            throw new IllegalStateException(SharedHelpers.concatStrings3("The ", "g", " not initialized yet! Call \" + TAG + \"Init(context) before call getInstance()."));
        }
        RemoteHost remoteHost = HostHolder.getInstance();
        RemoteStub remoteStub = null;
        RpcSession rpcSession = null;
        MonitorHandle monitorHandle = null;
        try {
            try {
                AvEngine avEngine = (AvEngine) scanHelper.primary;
                String str = ((StorePath) scanHelper.secondary).path;
                avEngine.getClass();
                monitorHandle = AvEngine.openMonitor(str, remoteHost);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create UpdateStrategy", e);
            }
            rpcSession = remoteHost.openSession(monitorHandle);
            remoteStub = rpcSession.createRemote("com.norsavia.updater.impl.UpdaterImpl");
            return classFilter.matches(remoteHost, remoteStub.createCall());
        } finally {
            CommonUtils.releaseIfNotNull(remoteStub);
            CommonUtils.releaseIfNotNull(rpcSession);
            StreamUtils.release(monitorHandle);
        }
    }

    /**
     * Whether the bases in the holder's folder are whole, as the native updater finds them.
     */
    public static boolean checkIntegrity(RestoreDataHolder basesFolder) {
        // The holder is itself the ClassFilter, so its matches method decides the result.
        return checkUpdater(basesFolder);
    }

    public void runUpdate(IssueOrdering issueOrdering) {
        UpdateListener updateListener = (UpdateListener) issueOrdering.listener;
        try {
            if (updateListener != null) {
                // A non-null listener gets event (0, 0) and then (-1, 0) before any remote work
                // starts; a null listener skips both.
                updateListener.onUpdateEvent(0, 0);
                updateListener.onUpdateEvent(-1, 0);
            }
            checkUpdater(new MultiPurposeHolder(this, issueOrdering, updateListener));
        } finally {
            // Clearing in finally drops any handler left from this run, also when checkUpdater
            // throws.
            this.updaterImpl = null;
        }
    }
}
