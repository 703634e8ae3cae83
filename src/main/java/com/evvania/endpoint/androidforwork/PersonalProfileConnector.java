/*
 * Keeps a TLS connection with client-certificate key material open to a service on localhost port
 * 13292, reconnecting in a loop on one background thread. start launches run, which calls connect
 * repeatedly. Each connect builds a fresh socket factory from the stored work-profile client
 * certificate and trust managers, completes the handshake, marks the link connected, wakes waiters
 * and pushes the password state. It then hands the socket to a session whose writer and
 * command-handler tasks run until the input ends. The connected flag gates sendPasswordState and
 * is cleared whenever a connection ends.
 */
package com.evvania.endpoint.androidforwork;

import app.bridge.CompositeCallback;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import browser.BrowserSettings;
import app.devicepolicy.DevicePolicyWrapper;
import javax.inject.Provider;
import app.license.LicenseController;
import app.log.AppLog;
import app.logging.Logger2;
import app.io.StreamUtils;
import app.sync.WorkProfileTask;

import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.SyncState;
import com.evvania.kmsshared.ThreadFactories;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.CertificateTrustManager;
import com.evvania.libadminkit.TrustedSubjectsCertificateChecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.firebase.sessions.m_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kotlin.Pair;

/**
 * Runnable whose run method is the reconnect loop; one instance owns the current socket and both
 * state flags.
 */
public final class PersonalProfileConnector implements Runnable {
    public static final int NO_FLAGS = 0;
    public final CompositeCallback commandBuffer;
    public final BrowserSettings commandSender;
    public final Context context;
    public ExecutorService executor;
    public final CertificateOperations keyStoreAccessor;
    public final DevicePolicyWrapper passwordPolicyManager;
    public final Provider certificateProvider;
    /**
     * True from a successful handshake until connect's cleanup; sendPasswordState reads it, and
     * waiters on this object's monitor are notified when it turns true.
     */
    public final AtomicBoolean connected;
    public final SharedPreferences preferences;
    /**
     * Set by start; run keeps reconnecting only while it is true.
     */
    public final AtomicBoolean running;
    public final LicenseController serviceSettings;
    /**
     * Replaced on every connect and closed in that call's finally block.
     */
    public SSLSocket sslSocket;

    public PersonalProfileConnector(Context context, LicenseController licenseController, Provider provider, DevicePolicyWrapper devicePolicyWrapper, CertificateOperations certificateOperations) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.running = new AtomicBoolean();
        this.connected = new AtomicBoolean();
        // The sender and buffer are created once and passed to every session, so they outlive
        // individual connections.
        this.commandSender = new BrowserSettings(15, (byte) 0);
        this.commandBuffer = new CompositeCallback(15);
        this.context = context;
        this.preferences = defaultSharedPreferences;
        this.serviceSettings = licenseController;
        this.certificateProvider = provider;
        this.keyStoreAccessor = certificateOperations;
        this.passwordPolicyManager = devicePolicyWrapper;
    }

    /**
     * Builds a new SSLContext on every call, so a changed client certificate or trust store takes
     * effect on the next reconnect. Without an AfwClient entry, the key manager gets a one-element
     * array holding null and a null private key. Trust uses the store's first trust manager,
     * wrapped so that certificates are also checked against the subject list containing
     * "localhost".
     */
    public final SSLSocketFactory createSslSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        Provider provider = this.certificateProvider;
        CertificateEntry certificateEntry = ((CertificateStore) provider.get()).getCertificateByType(Certificate.Type.AfwClient);
        CertificateOperations certificateOperations = this.keyStoreAccessor;
        X509Certificate x509Certificate = null;
        if (certificateEntry != null) {
            // Only the leaf certificate of the stored chain is passed to the key manager.
            x509Certificate = ((CertificateHelper) certificateOperations).readCertificateChain(certificateEntry)[0];
        }
        PrivateKey privateKey = certificateEntry != null ? ((CertificateHelper) certificateOperations).readPrivateKey(certificateEntry) : null;
        SecurityCenterKeyManager securityCenterKeyManager = new SecurityCenterKeyManager(new X509Certificate[]{x509Certificate}, privateKey);
        TrustManager[] trustManagers = ((CertificateStore) provider.get()).getTrustManagers();
        TrustedSubjectsCertificateChecker certChecker = new TrustedSubjectsCertificateChecker(Collections.singletonList("localhost"), new m_2(10), certificateOperations);
        CertificateTrustManager certificateTrustManager = new CertificateTrustManager();
        // An empty trust-manager array aborts the connection attempt; run logs it and retries.
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException();
        }
        certificateTrustManager.delegate = (X509TrustManager) trustManagers[0];
        certificateTrustManager.checker = certChecker;
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(new KeyManager[]{securityCenterKeyManager}, new TrustManager[]{certificateTrustManager}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * Payload layout is the int followed by the whole array as one serialized object, sent as a
     * single AddReport command. The finally block closes the stream even if send throws, and the
     * IOException still propagates.
     */
    public final void sendReport(int i, Serializable[] serializableArr) throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeInt(i);
            objectOutputStream.writeObject(serializableArr);
            objectOutputStream.flush();
            this.commandSender.send(new ProfileSyncCommand(ProfileSyncCommandType.AddReport, false), byteArrayOutputStream.toByteArray());
        } finally {
            StreamUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Does nothing when not connected, so state is only pushed over a live link; connect calls it
     * once right after each handshake.
     */
    public final void sendPasswordState() {
        if (this.connected.get()) {
            boolean usingUnifiedPassword = false;
            ProfileSyncCommand profileSyncCommand = new ProfileSyncCommand(ProfileSyncCommandType.SendProfilePasswordState, false);
            DevicePolicyWrapper devicePolicyWrapper = this.passwordPolicyManager;
            boolean activePasswordSufficient = devicePolicyWrapper.getDevicePolicyManager2().isActivePasswordSufficient();
            // Below API 28 the unified-password field is always sent as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                usingUnifiedPassword = devicePolicyWrapper.getDevicePolicyManager2().isUsingUnifiedPassword(DeviceAdminChecker.getAdminComponent(devicePolicyWrapper.getContext()));
            }
            long passwordExpiration = devicePolicyWrapper.getDevicePolicyManager2().getPasswordExpiration(DeviceAdminChecker.getAdminComponent(devicePolicyWrapper.getContext()));
            this.commandSender.send(profileSyncCommand, new SyncState(activePasswordSufficient, usingUnifiedPassword, passwordExpiration));
        }
    }

    public final void connect() throws IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, ExecutionException {
        AndroidForWorkSession androidForWorkSession = null;
        try {
            // The handshake is forced here so certificate or trust failures surface inside connect
            // and not on the first read or write.
            this.sslSocket = (SSLSocket) createSslSocketFactory().createSocket("localhost", 13292);
            this.sslSocket.startHandshake();
            // compareAndSet makes the wake-up and the password push happen once per connection;
            // notifyAll must run while holding this object's monitor.
            if (this.connected.compareAndSet(false, true)) {
                synchronized (this) {
                    notifyAll();
                }
                sendPasswordState();
            }
            androidForWorkSession = new AndroidForWorkSession(this.context, this.sslSocket, this.preferences, this.commandSender, this.serviceSettings, this.commandBuffer);
            Socket socket = androidForWorkSession.socket;
            // The writer task is submitted without waiting. Only the command handler's get blocks,
            // and it rethrows a handler failure as ExecutionException, which run logs before
            // retrying.
            WorkProfileTask workProfileTask = new WorkProfileTask(16, androidForWorkSession, socket.getOutputStream());
            ExecutorService executorService = androidForWorkSession.executor;
            executorService.submit(workProfileTask);
            // Blocks until the incoming command stream ends
            executorService.submit(new CommandHandler(androidForWorkSession, socket.getInputStream())).get();
        } finally {
            // Cleanup runs on both success and failure: socket, then session, then the flag, so
            // sendPasswordState stops sending before the next attempt.
            StreamUtils.closeSocket(this.sslSocket);
            StreamUtils.closeQuietly(androidForWorkSession);
            this.connected.set(false);
        }
    }

    /**
     * A second call does nothing because the compareAndSet fails. The cross-profile filter is
     * registered only when this app is the profile owner.
     */
    public final void start() {
        boolean compareAndSet = this.running.compareAndSet(false, true);
        if (compareAndSet) {
            this.executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);
            this.executor.execute(this);
            if (DeviceAdminChecker.isProfileOwner(this.context)) {
                this.passwordPolicyManager.addCrossProfileFilter(new Pair("com.dorrarex.kes.SEND_DATA_TO_WORK_PROFILE_APP_INSTANCE_ACTION", Collections.emptySet()), 2);
            }
        }
    }

    /**
     * Each failed connect is logged to every registered sink, then the thread sleeps 300 ms before
     * the next attempt; a normal return from connect loops again at once.
     */
    @Override // java.lang.Runnable
    public final void run() {
        while (this.running.get()) {
            try {
                connect();
            } catch (Exception e) {
                String message = "Connection to personal profile ended: " + e.getMessage();
                String tag = Logger2.makeTag("o");
                for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                    appLog.warn(tag, message, e);
                }
                SystemClock.sleep(300L);
            }
        }
    }
}
