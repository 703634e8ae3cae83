package com.evvania.endpoint.androidforwork;

import android.util.Log;

import app.callbacks.ActivityPermissionCallback;
import app.logging.Logger2;
import app.webfilter.WebFilterController;
import app.wizard2.AdministratorStep;
import app.wizard2.AgreementsStep;
import app.wizard2.IncompatibleAppsPage;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.SettingsSubscriber;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutionException;

/**
 * A deferred call handed to an executor: the kind says which call is made on the target.
 * <ul>
 * <li>1: the profile-link server of an {@link AndroidForWorkManager}: it listens on the loopback
 * port that the work copy's {@code PersonalProfileConnector} dials and serves one peer at a time
 * until the socket is closed;</li>
 * <li>3: {@link KMSApplication#fetchInstallReferrer()};</li>
 * <li>4: {@link SettingsSubscriber#settingChanged()};</li>
 * <li>7: {@link AgreementsStep#onResume()}, re-evaluating an administrator-accepted EULA;</li>
 * <li>8: {@link IncompatibleAppsPage#refreshList()};</li>
 * <li>10: {@link AdministratorStep#checkAdministratorRights()};</li>
 * <li>12: runs an {@link ActivityPermissionCallback};</li>
 * <li>17: {@link WebFilterController#applyWebFilterState()}.</li>
 * </ul>
 */
public final class NotifyTask implements Runnable {
    /** The loopback port of the profile link. */
    public static final int PROFILE_LINK_PORT = 13292;

    private static final String TAG = Logger2.tag("NotifyTask");

    public final Object target;
    public final int kind;

    public NotifyTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                serveProfileLink((AndroidForWorkManager) target);
                return;
            case 3:
                ((KMSApplication) target).fetchInstallReferrer();
                return;
            case 4:
                ((SettingsSubscriber) target).settingChanged();
                return;
            case 7:
                ((AgreementsStep) target).onResume();
                return;
            case 8:
                ((IncompatibleAppsPage) target).refreshList();
                return;
            case 10:
                ((AdministratorStep) target).checkAdministratorRights();
                return;
            case 12:
                ((ActivityPermissionCallback) target).run();
                return;
            case 17:
                ((WebFilterController) target).applyWebFilterState();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }

    /**
     * Opens the loopback server, releases the manager's ready latch (also on failure, so that
     * waiters don't hang) and then serves connections one after another until the server socket is
     * closed or the thread is interrupted.
     */
    private static void serveProfileLink(AndroidForWorkManager manager) {
        ServerSocket serverSocket;
        try {
            manager.sslSocketFactory = manager.createSslSocketFactory();
            serverSocket = new ServerSocket(PROFILE_LINK_PORT, 1, InetAddress.getLoopbackAddress());
            manager.serverSocket = serverSocket;
        } catch (IOException | GeneralSecurityException e) {
            Logger2.write(Log.ERROR, TAG, "profile link server not started", e);
            return;
        } finally {
            if (manager.readyLatch != null) {
                manager.readyLatch.countDown();
            }
        }
        while (!serverSocket.isClosed() && !Thread.currentThread().isInterrupted()) {
            try {
                Socket socket = serverSocket.accept();
                manager.handleLoopbackConnection(socket);
            } catch (SocketException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
                Logger2.write(Log.WARN, TAG, "profile link connection failed", e);
            } catch (IOException | ExecutionException e) {
                Logger2.write(Log.WARN, TAG, "profile link connection failed", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
