/*
 * Adds a local server socket, named by the request's productList, around the base update. While
 * the base update runs, a SocketAcceptTask on a cached thread pool takes connections.
 * DispatchTask's kind 0 answers such a connection with this class's resolver. After the update,
 * the accept loop is told to stop and woken, the socket is closed and the executor is shut down,
 * so the pool takes no work afterwards.
 */
package app.updater2;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import app.storage.AppComponentHelper;
import app.io.StreamUtils;
import app.update.SecurityCenterSource;
import threads.NamedThreadFactory;
import app.updater.UpdateListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class LocalSocketUpdater extends BaseUpdater {
    public final ExecutorService executor;
    public final SecurityCenterSource resolver;

    public LocalSocketUpdater(SecurityCenterSource securityCenterSource, AppComponentHelper appComponentHelper, UpdateSourceSettings sourceSettings) {
        super(appComponentHelper, sourceSettings);
        String simpleName = LocalSocketUpdater.class.getSimpleName();
        // A cached pool starts a new thread for a submitted task whenever no idle one is free.
        this.executor = Executors.newCachedThreadPool(new NamedThreadFactory(simpleName, new AtomicLong(0L), Boolean.TRUE, 1));
        this.resolver = securityCenterSource;
    }

    /** Connects to the named socket so that a blocked accept() returns. */
    public static void wakeServer(String str) {
        OutputStream outputStream = null;
        LocalSocket localSocket = null;
        try {
            localSocket = new LocalSocket();
            localSocket.connect(new LocalSocketAddress(str));
            outputStream = localSocket.getOutputStream();
            // Zero bytes carry no data; the connect alone is what lets the server's accept()
            // return. Any failure is ignored, since with nothing listening there is nothing to
            // wake.
            outputStream.write(new byte[0]);
        } catch (IOException unused) {
        } finally {
            StreamUtils.release(outputStream);
            StreamUtils.closeSocket(localSocket);
        }
    }

    @Override
    public final void runUpdate(IssueOrdering issueOrdering) {
        String str = (String) issueOrdering.productList;
        ExecutorService executorService = this.executor;
        LocalServerSocket localServerSocket = null;
        SocketAcceptTask acceptTask = null;
        try {
            // If binding this name fails, the IOException skips the base update and reports event
            // (4, 2) to a non-null listener.
            localServerSocket = new LocalServerSocket(str);
            acceptTask = new SocketAcceptTask(this, localServerSocket);
            executorService.submit(acceptTask);
            super.runUpdate(issueOrdering);
        } catch (IOException unused) {
            UpdateListener updateListener = (UpdateListener) issueOrdering.listener;
            if (updateListener != null) {
                updateListener.onUpdateEvent(4, 2);
            }
        } finally {
            if (acceptTask != null) {
                // The accept loop checks the flag only after accept() returns, so a connection to
                // the name follows while the socket is still open.
                acceptTask.running = false;
                wakeServer(str);
            }
            // Closed only after the wake-up connection, so accept() has already returned with the
            // socket still open.
            if (localServerSocket != null) {
                try {
                    localServerSocket.close();
                } catch (IOException unused2) {
                }
            }
            // shutdown lets the running accept task finish but rejects any later submit.
            executorService.shutdown();
        }
    }
}
