/*
 * Wraps a remote object reached through the remoting host. createRtpMonitor builds a host,
 * connects to the resolver's first server address and creates the remote instance. It then sends
 * an initial request carrying the path, and returns null if the connection, the proxy or that
 * first reply fails. Afterwards each public method builds a request on the shared proxy, writes a
 * distinct leading integer followed by its arguments and sends it, reading a reply only where it
 * returns a value. finalize releases the proxy, then shuts down the client and the host.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.MonitorItem;
import com.norsavia.remoting.AddressResolver;
import com.norsavia.remoting.Host;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.IObject;
import com.norsavia.remoting.IParamsReader;
import com.norsavia.remoting.IRequest;
import com.norsavia.remoting.ProxyObject;
import com.norsavia.remoting.RemoteClient;
import com.norsavia.remoting.network.IConnection;
import com.norsavia.remoting.network.IConnectionFactory;
import com.norsavia.remoting.protocol.Struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Instances come only from createRtpMonitor, so every public method runs on an object whose mProxy
 * passed the null check in init.
 */
final class RtpMonitor {

    /**
     * Assigned first in init, before anything can fail, which is why finalize shuts it down
     * without a null check; both the connection and the event dispatcher go through it.
     */
    private Host mHost;
    private RemoteClient mClient;
    private ProxyObject mProxy;

    private RtpMonitor() {
    }

    /**
     * Callers must check for null: when init fails, the half-built instance is dropped and its
     * cleanup is left to finalize.
     */
    public static RtpMonitor createRtpMonitor(final IConnectionFactory factory,
                                              final String absolutePath,
                                              final IDispatcher callback,
                                              final AddressResolver resolver,
                                              final int maxthreadcount,
                                              final int cureMode,
                                              final int scanFlags) {
        RtpMonitor instance = new RtpMonitor();
        if (!instance.init(factory,
                absolutePath,
                callback,
                resolver,
                maxthreadcount,
                cureMode,
                scanFlags)) {
            instance = null;
        }
        return instance;
    }

    private boolean init(final IConnectionFactory factory,
                         final String absolutePath,
                         final IDispatcher callback,
                         final AddressResolver resolver,
                         final int maxthreadcount,
                         final int cureMode,
                         final int scanFlags) {
        mHost = new Host(null);

        // Only the resolver's first server address (index 0) is tried; a null connection makes
        // init fail before any client exists.
        final IConnection connection =
                factory.getConnection(resolver.getServerSocketAddress(0), mHost);

        if (connection == null) {
            return false;
        }

        mClient = (RemoteClient) mHost.connect(connection);
        mProxy = (ProxyObject) mClient.createInstance("com.norsavia.antivirus.RtpMonitor");

        if (mProxy == null) {
            return false;
        }

        final IRequest request = mProxy.createRequest();

        request.putInt(0);
        request.putString(absolutePath);

        final IParamsReader reader = request.send();

        // The int is read only when the boolean is true, because && short-circuits. For example, a
        // reply of (true, 0) gives true, while (true, 5) or (false) gives false.
        final boolean initialized = reader.getBoolean() && reader.getInt() == 0;
        if (initialized) {
            // Events are enabled only on success, but the scan and clean modes below are sent in
            // either case.
            enableMonEvents(callback);
        }

        // The scan and clean modes are sent even if initialization failed
        setFsMonScanMode(maxthreadcount, scanFlags);
        setFsMonCleanMode(cureMode);

        // A false result here makes createRtpMonitor return null even though both modes were
        // already sent.
        return initialized;
    }

    public void addDirectory(final String path, final int recursionDepth) {
        final IRequest request = mProxy.createRequest();

        // Arguments follow the leading integer in this order: path, then recursion depth.
        request.putInt(11);
        request.putString(path);
        request.putInt(recursionDepth);

        request.send();
    }

    public void addDirectoryToExclusion(final String path) {
        final IRequest request = mProxy.createRequest();

        request.putInt(13);
        request.putString(path);

        request.send();
    }

    public void disableMonEvents() {
        final IRequest request = mProxy.createRequest();

        request.putInt(7);

        // Uses post rather than send and reads no reply, unlike the other methods.
        request.post();
    }

    public void enableMonEvents(final IDispatcher dispatcher) {
        final IRequest request = mProxy.createRequest();

        request.putInt(6);

        // The dispatcher is attached to the local host to get an IObject that can be written into
        // the request; the local reference is released once send returns.
        final IObject cb = mHost.attachDispatcher(dispatcher);

        request.putObject(cb);

        request.send();

        cb.release();
    }

    public void fastReloadFsMonitor() {
        final IRequest request = mProxy.createRequest();

        request.putInt(8);

        request.send();
    }

    @Override
    protected void finalize() {
        if (mProxy != null) {
            mProxy.release();
        }
        if (mClient != null) {
            mClient.shutdown();
        }
        mHost.shutdown();
    }

    public List<String> getExcludedDirectories() {
        final IRequest request = mProxy.createRequest();

        request.putInt(16);

        final IParamsReader reader = request.send();
        // Starting with an empty vector means a false reply boolean yields an empty list rather
        // than an error, while a true boolean followed by a nonzero int throws.
        Vector<String> vec = new Vector<String>();
        if (reader.getBoolean()) {
            if (reader.getInt() != 0) {
                throw new RuntimeException("Unknown error in the native part");
            }

            // Unchecked cast: the element type is not verified here, so a wrong type surfaces only
            // when elements are used.
            vec = (Vector<String>) reader.getVector();
        }
        return new ArrayList<String>(vec);
    }

    public List<MonitorItem> getMonitoredDirectories() {
        final IRequest request = mProxy.createRequest();

        request.putInt(15);

        final IParamsReader reader = request.send();
        Vector<Struct> vec = new Vector<Struct>();
        if (reader.getBoolean()) {
            if (reader.getInt() != 0) {
                throw new RuntimeException("Unknown error in the native part");
            }

            vec = (Vector<Struct>) reader.getVector();
        }

        final ArrayList<MonitorItem> items = new ArrayList<MonitorItem>(vec.size());
        for (final Struct struct : vec) {
            // Each struct must hold the path String at index 0 and an Integer at index 1; any
            // other type throws ClassCastException.
            items.add(new MonitorItem((String) struct.mItems[0], (Integer) struct.mItems[1]));
        }
        return items;
    }

    public int loadFsMonitor() {
        final IRequest request = mProxy.createRequest();

        request.putInt(1);

        final IParamsReader reader = request.send();

        // Returns -3 when the reply boolean is false; otherwise returns the int that follows it.
        return reader.getBoolean() ? reader.getInt() : -3;
    }

    public void removeDirectory(final String path) {
        final IRequest request = mProxy.createRequest();

        request.putInt(12);
        request.putString(path);

        request.send();
    }

    public void removeDirectoryFromExclusion(final String path) {
        final IRequest request = mProxy.createRequest();

        request.putInt(14);
        request.putString(path);

        request.send();
    }

    public void removeManualExcludedFile(final String path) {
        final IRequest request = mProxy.createRequest();

        request.putInt(10);
        request.putString(path);

        request.send();
    }

    public void setFsMonCleanMode(final int cleanMode) {
        final IRequest request = mProxy.createRequest();

        request.putInt(4);
        request.putInt(cleanMode);

        request.send();
    }

    public void setFsMonScanMode(final int maxthreadcount, final int scanMode) {
        final IRequest request = mProxy.createRequest();

        request.putInt(3);
        // The thread count is written before the scan mode, so the argument order must match what
        // the remote side reads.
        request.putInt(maxthreadcount);
        request.putInt(scanMode);

        request.send();
    }

    public void setManualExcludedFile(final String path) {
        final IRequest request = mProxy.createRequest();

        request.putInt(9);
        request.putString(path);

        request.send();
    }

    public void unloadFsMonitor() {
        final IRequest request = mProxy.createRequest();

        request.putInt(2);

        request.send();
    }

    public boolean waitReloadMonitor() {
        final IRequest request = mProxy.createRequest();

        request.putInt(5);

        final IParamsReader reader = request.send();
        // A second boolean is read only when the first is true; otherwise the result is false.
        return reader.getBoolean() ? reader.getBoolean() : false;
    }
}
