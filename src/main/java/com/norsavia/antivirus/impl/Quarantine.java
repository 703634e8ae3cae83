/*
 * Wraps a remote quarantine object reached through the remoting library. createQuarantine opens a
 * connection through the factory, creates the remote proxy and sends an init command that carries
 * the quarantine folder path; it returns null if any of these steps fails. Each public method then
 * builds a request on the shared proxy, writes a QuarantineInterface command code first and its
 * arguments after, and reads the reply. Replies start with a boolean flag, and the methods that
 * return a status give -3 when that flag is false. finalize releases the proxy, then the client,
 * then the host.
 */
package com.norsavia.antivirus.impl;

import android.text.TextUtils;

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

import java.io.File;

final class Quarantine {

    /**
     * Extra headroom, in kilobytes, that checkEnoughDiskSpace requires beyond the file size; 512
     * KB is 524,288 bytes.
     */
    private static final int FREE_SPACE_DELTA_KB = 512;

    private final File mQuarantineDir;

    private Host mHost;
    private RemoteClient mClient;
    private ProxyObject mProxy;

    private Quarantine(File dir) {
        mQuarantineDir = dir;
    }

    /**
     * Passes only when free space is strictly greater than the file length plus the headroom, so a
     * 1,000,000-byte file needs more than 1,524,288 free bytes. File.length() is 0 for a file that
     * does not exist, and then only the headroom is required.
     */
    private static boolean checkEnoughDiskSpace(final File file, final File folder) {
        return folder.getFreeSpace() > file.length() + FREE_SPACE_DELTA_KB * 1024;
    }

    /**
     * Returns null when the connection, the remote instance or the remote init fails, so callers
     * must check the result; every other method relies on the proxy that init created.
     */
    public static Quarantine createQuarantine(final IConnectionFactory factory,
                                              final String absolutePath,
                                              final AddressResolver resolver) {
        Quarantine instance = new Quarantine(new File(absolutePath));
        if (!instance.init(factory, resolver)) {
            return null;
        }

        return instance;
    }

    /**
     * Returns the remote count, or -3 when the reply flag is false; getQuarantineQbjectsCount
     * turns that value and any other negative one into 0.
     */
    private long getQuarantineQbjects() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_GET_OBJECTS_COUNT);

        final IParamsReader reader = request.send();

        if (reader.getBoolean()) {
            return reader.getLong();
        }

        return -3;
    }

    private boolean init(final IConnectionFactory factory, final AddressResolver resolver) {
        // Set before anything can fail, so mHost is non-null in finalize even when init returns
        // early.
        mHost = new Host(null);

        final IConnection connection =
                factory.getConnection(resolver.getServerSocketAddress(5), mHost);

        if (connection == null) {
            return false;
        }

        mClient = (RemoteClient) mHost.connect(connection);
        mProxy = (ProxyObject) mClient.createInstance("com.norsavia.antivirus.Quarantine");

        if (mProxy == null) {
            return false;
        }

        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_INIT);
        request.putString(mQuarantineDir.getAbsolutePath());

        final IParamsReader reader = request.send();

        // Succeeds only with a true flag and a remote status of 0; because of short-circuiting,
        // the status int is read only when the flag is true.
        return reader.getBoolean() && reader.getInt() == 0;
    }

    public void clearAll() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_CLEAR_ALL);
        request.send();
    }

    public int destroy(final String name) {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_DELETE_ITEM);
        request.putString(name);

        final IParamsReader reader = request.send();
        return reader.getBoolean() ? reader.getInt() : -3;
    }

    @Override
    protected void finalize() {
        if (mProxy != null) {
            mProxy.release();
        }
        if (mClient != null) {
            mClient.shutdown();
        }
        // mProxy and mClient can be null after an init that returned early, which is why they are
        // checked; init always sets mHost.
        mHost.shutdown();
    }

    public void forceBreak() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_FORCE_BREAK);
        request.send();
    }

    public long getQuarantineQbjectsCount() {
        final long quarantineQbjects = getQuarantineQbjects();

        if (quarantineQbjects < 0) {
            return 0;
        }

        return quarantineQbjects;
    }

    public boolean isValid() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_IS_VALID);

        final IParamsReader reader = request.send();
        // The reply holds two booleans: the usual flag, then the validity value. A false flag
        // gives false.
        return reader.getBoolean() ? reader.getBoolean() : false;
    }

    /**
     * Synchronized, so listings on one instance go out one at a time. The dispatcher is attached
     * to the host and passed as an object that the remote side can call back with items. The local
     * handle is released only after send returns.
     */
    public synchronized void listQuarantineSync(final IDispatcher dispatcher, int startPoint, int itemsNumber) {
        final IRequest request = mProxy.createRequest();

        final IObject cb = mHost.attachDispatcher(dispatcher);

        request.putInt(QuarantineInterface.QUARANTINE_LIST_ITEMS);
        request.putObject(cb);
        // The item count is written before the start point, the reverse of the parameter order.
        request.putInt(itemsNumber);
        request.putInt(startPoint);

        final IParamsReader reader = request.send();

        cb.release();

        // A negative status after a true flag throws; a false flag is ignored without error.
        if (reader.getBoolean()) {
            if (reader.getInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
        }
    }

    public int push(final String objPath, final String quarantineName) {
        final int ret;

        // The quarantine folder must have room for the source file before the add command is sent;
        // if it does not, no request goes out and 28 is returned.
        if (!checkEnoughDiskSpace(new File(objPath), mQuarantineDir)) {
            // ENOSPC
            ret = 28;
        } else {
            final IRequest request = mProxy.createRequest();

            request.putInt(QuarantineInterface.QUARANTINE_ADD_ITEM);
            request.putString(objPath);
            request.putString(quarantineName);

            final IParamsReader reader = request.send();

            ret = reader.getBoolean() ? reader.getInt() : -3;
        }
        return ret;
    }

    public void registerGuiObserver(final IDispatcher dispatcher) {
        final IRequest request = mProxy.createRequest();

        final IObject cb = mHost.attachDispatcher(dispatcher);

        request.putInt(QuarantineInterface.QUARANTINE_SET_GUI_OBSERVER);
        request.putObject(cb);

        // post returns no reader, so no status is read, and cb is released right after.
        request.post();

        cb.release();
    }

    public void releaseQuarantine() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_RELEASE);

        final IParamsReader reader = request.send();

        if (reader.getBoolean()) {
            if (reader.getInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
        }
    }

    public void reopen() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_REOPEN);
        request.send();
    }

    public void resetGuiObserver() {
        final IRequest request = mProxy.createRequest();

        request.putInt(QuarantineInterface.QUARANTINE_RESET_GUI_OBSERVER);

        final IParamsReader reader = request.send();

        if (reader.getBoolean()) {
            if (reader.getInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
        }
    }

    public int restore(final String name, final String path) {
        final int ret;
        // An empty target path means the current directory
        final String targetPath = TextUtils.isEmpty(path) ? "." : path;

        // The space check uses the quarantined file, found by name inside the quarantine folder,
        // against the free space in the target folder.
        if (!checkEnoughDiskSpace(new File(mQuarantineDir, name), new File(targetPath))) {
            // ENOSPC
            ret = 28;
        } else {
            final IRequest request = mProxy.createRequest();

            request.putInt(QuarantineInterface.QUARANTINE_RESTORE_ITEM);
            request.putString(name);
            request.putString(targetPath);

            final IParamsReader reader = request.send();

            ret = reader.getBoolean() ? reader.getInt() : -3;
        }
        return ret;
    }
}
