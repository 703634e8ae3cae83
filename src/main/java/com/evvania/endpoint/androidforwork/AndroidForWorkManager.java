/*
 * Connects this app to its counterpart in the work profile over a loopback TLS socket and relays
 * commands to it. startService runs once: it creates readyLatch, registers profileChangeListener,
 * disables CommunicationInvisibleActivity and starts a NotifyTask on a single-thread executor.
 * handleLoopbackConnection upgrades a loopback socket to mutually authenticated TLS, sets
 * connected, and runs a writer and a reader over commandQueue and responseQueue until the reader
 * ends. The request methods put a ProfileSyncCommand on commandQueue and block on responseQueue
 * for the matching reply, falling back to a fixed value when not connected. A self-signed server
 * certificate kept in the CertificateStore backs the TLS factory and signs the client certificate.
 */
package com.evvania.endpoint.androidforwork;

import app.actions.CallbackHolder;
import app.actions.SwitchingEventListener;
import app.antivirus.DetectInfo;
import app.antivirus.StatefulPayload;
import app.antivirus.ThreatActionListener;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import app.bridge.CompositeCallback;
import browser.BrowserSettings;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import codec.Base64Processor;
import app.core.ActivationPair;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import app.crash.CrashDetector;
import app.license.ActivationEventHandler;
import app.logging.Logger2;
import app.io.StreamUtils;
import async.IndexedTask;
import app.strings.StringUtils2;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.endpoint.appcontrol.AppResetResult;
import com.evvania.endpoint.certificate.CertificateGenerator;
import com.evvania.endpoint.certificate.CertificateKeyPair;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.files.PolicyFileModel;
import com.evvania.files.reports.DeleteResult;
import com.evvania.kmsshared.ThreadFactories;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.Certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Shared state is kept in atomic flags so socket threads and callers can read it without locks;
 * readyLatch and startService share the instance monitor.
 */
public final class AndroidForWorkManager implements ProfileSyncMarker, ThreatActionListener {
    public final Context context;
    public ServerSocket serverSocket;
    public final Settings settings;
    public SSLSocketFactory sslSocketFactory;
    public final CertificateStore certificateStore;
    public final CertificateOperations certificateManager;
    public final CrashDetector eventBusFactory;
    public String hostName;
    public final ActivationEventHandler executorRegistry;
    public CountDownLatch readyLatch;
    public final ResetPasswordTokenDispatcher eventBus;
    public final Base64Processor commandFactory;

    static {
        // Registers the BouncyCastle provider once, when the class loads, so that certificate
        // building and signing below can find it.
        Security.addProvider(new BouncyCastleProvider());
    }


    public final BrowserSettings commandQueue = new BrowserSettings(15, (byte) 0);
    public final CompositeCallback responseQueue = new CompositeCallback(15);
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final AtomicBoolean connected = new AtomicBoolean();
    public final AtomicBoolean certificateMissing = new AtomicBoolean();
    public final AtomicBoolean profileRemoved = new AtomicBoolean();
    public final SharedPreferences preferences;
    public ExecutorService executor;
    /**
     * Is registered with executorRegistry only when startService first runs.
     */
    public final SwitchingEventListener profileChangeListener = new SwitchingEventListener(this, 13);

    public AndroidForWorkManager(Context context, Settings settings, CertificateStore certificateStore, ResetPasswordTokenDispatcher eventBus, CrashDetector eventBusFactory, CertificateOperations certificateManager, Base64Processor commandFactory, ActivationEventHandler executorRegistry) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;


        this.settings = settings;
        this.preferences = sharedPreferences;
        this.certificateStore = certificateStore;
        this.certificateManager = certificateManager;
        this.eventBus = eventBus;
        this.eventBusFactory = eventBusFactory;
        this.commandFactory = commandFactory;
        this.executorRegistry = executorRegistry;
        // A created profile with no stored AfwServer certificate means the pair the profile was
        // set up with is gone; certificateMissing records that at construction time.
        if (settings.getAndroidForWorkSettings().isProfileCreated() && this.certificateStore.getCertificateByType(Certificate.Type.AfwServer) == null) {
            Logger2.logDeferred("P", new CallbackHolder(this, 27));
            this.certificateMissing.set(true);
        }
    }



    @Override
    public final void notifyThreatAction(StatefulPayload payload, DetailedThreatInfo info, UserActionInitiatorType initiator, boolean flag) {
        // The payload target is assumed to be an AvActionType; any other type fails here with a
        // ClassCastException.
        AvActionType avActionType = (AvActionType) payload.target;
        int i = avActionType.getActionValue();
        // A set payload flag is encoded as a negative action value, e.g. action value 3 with the
        // flag set is sent as -3 in the last DetectInfo argument.
        if (payload.flag)
            i = -i;
        DetectInfo detectInfo = new DetectInfo(info.getFileFullPath(), info.getPackageName(), null, info.getVirusName(), info.getObjectName(), info.getThreatType(), null, info.getSeverityLevel(), info.getCategories(), info.isKpsnClientDecision(), i);
        UserActionRequest userActionRequest = new UserActionRequest(detectInfo, initiator);
        ProfileSyncCommand profileSyncCommand = new ProfileSyncCommand(ProfileSyncCommandType.UserActionRequestResult, false);
        // Fire-and-forget: the command is built with false, as in putTicketData and removeProfile,
        // and nothing waits on responseQueue for it.
        this.commandQueue.sendWithData(profileSyncCommand, userActionRequest);
    }

    public final void putTicketData(String first, String second) {
        // Both values must be non-empty; if either is missing nothing is queued.
        if (!StringUtils2.isNotEmpty(first) || !StringUtils2.isNotEmpty(second))
            return;
        ProfileSyncCommand profileSyncCommand = new ProfileSyncCommand(ProfileSyncCommandType.PutTicketData, false);
        String[] ticketData = new String[2];
        ticketData[0] = first;
        ticketData[1] = second;
        this.commandQueue.sendWithData(profileSyncCommand, ticketData);
    }

    /**
     * Only loopback peers are served; for any other socket the method returns without changing
     * anything. this.sslSocketFactory must already hold a factory, such as one from
     * createSslSocketFactory.
     */
    public final void handleLoopbackConnection(Socket socket) throws IOException, InterruptedException, ExecutionException {
        if (socket.getInetAddress().isLoopbackAddress()) {
            ProfileSyncConnection profileSyncConnection = null;
            SSLSocket sslSocket = null;
            try {
                // Wraps the already accepted plain socket with autoClose true, so closing
                // sslSocket also closes the underlying socket.
                sslSocket = (SSLSocket) this.sslSocketFactory.createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                sslSocket.setUseClientMode(false);
                // Server side of the handshake, but the peer must present a certificate accepted
                // by the store's trust managers, otherwise startHandshake throws and no connection
                // is recorded.
                sslSocket.setNeedClientAuth(true);
                sslSocket.startHandshake();
                profileSyncConnection = new ProfileSyncConnection(this.context, this.preferences, sslSocket, this.commandQueue, this.responseQueue);
                // Set before notifyAll so any thread waiting on the connected monitor sees true
                // when it wakes.
                this.connected.set(true);
                synchronized (this.connected) {
                    this.connected.notifyAll();
                }
                this.eventBus.onProfileEvent(new ProfileStateEvent(true));
                Socket connectionSocket = profileSyncConnection.socket;
                IndexedTask writeTask = new IndexedTask(17, profileSyncConnection, connectionSocket.getOutputStream());
                ExecutorService connectionExecutor = profileSyncConnection.executor;
                // The writer is submitted without waiting; only the reader's completion decides
                // when the connection is over.
                connectionExecutor.submit(writeTask);
                // blocks until the reading side of the connection finishes
                connectionExecutor.submit(new ProfileCommandReader(profileSyncConnection, connectionSocket.getInputStream())).get();
            } finally {
                // compareAndSet fires the disconnected event exactly once and only if the
                // connection had been marked connected; a failed handshake leaves connected false
                // and sends no event.
                if (this.connected.compareAndSet(true, false))
                    this.eventBus.onProfileEvent(new ProfileStateEvent(false));
                StreamUtils.closeSocketQuietly(sslSocket);
                StreamUtils.closeQuietly(profileSyncConnection);
            }
        }
    }




    /**
     * A null packageName asks for every app's data to be reset, with no payload attached. Returns
     * null when not connected or when the wait is interrupted.
     */
    public final AppResetResult resetAppData(String packageName) {
        if (this.connected.get()) {
            ProfileSyncCommandType command;
            if (packageName != null) {
                command = ProfileSyncCommandType.ResetAppData;
            } else {
                command = ProfileSyncCommandType.ResetAllAppsData;
            }

            ProfileSyncCommand syncCommand = new ProfileSyncCommand(command, true);

            if (packageName != null) {
                this.commandQueue.sendWithData(syncCommand, packageName);
            } else {
                this.commandQueue.send(syncCommand);
            }
            try {
                // Blocks the caller until the reply for this command arrives on responseQueue.
                return (AppResetResult) this.responseQueue.awaitResponse(syncCommand, null);
            } catch (InterruptedException ex) {
                Logger2.logException("P", ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a client certificate signed by the server key, for use as the work profile's TLS
     * identity. Shares the instance monitor with startService, so the service starts at most once
     * and the latch read here is the one it created.
     */
    public final CertificateEntry createClientCertificate() throws GeneralSecurityException, InterruptedException, IOException {
        CountDownLatch latch;
        synchronized (this) {
            if (this.readyLatch == null) {
                startService();
            }
            latch = this.readyLatch;
        }
        // Blocks until readyLatch reaches zero; if nothing counts it down, this call never
        // returns.
        latch.await();
        // Also fills hostName on first use, which is why host is read only after this call.
        CertificateEntry serverCertificate = getOrCreateServerCertificate();
        String host = this.hostName;
        CertificateHelper certificateHelper = (CertificateHelper) this.certificateManager;
        X509Certificate[] certificates = certificateHelper.readCertificateChain(serverCertificate);
        PrivateKey privateKey = certificateHelper.readPrivateKey(serverCertificate);
        // Without the server private key the client certificate cannot be signed.
        if (privateKey == null) {
            int flag = CertificateGenerator.DEFAULT_FLAG;
            throw new IllegalArgumentException("Server certificate must have a private key");
        }
        int flag = CertificateGenerator.DEFAULT_FLAG;
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(1024, new SecureRandom());
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        PublicKey publicKey = keyPair.getPublic();
        JcaX509v3CertificateBuilder certificateBuilder = CertificateGenerator.createCertificate(this.context, host, "Afw-Client", publicKey);
        JcaX509ExtensionUtils signedConfigHolder = new JcaX509ExtensionUtils();
        try {
            // Both identifiers are non-critical: the authority key id comes from the server
            // certificate at index 0, and the subject key id from the new public key, so the
            // client certificate can be matched to its issuer.
            certificateBuilder.addExtension(Extension.authorityKeyIdentifier, false, signedConfigHolder.createAuthorityKeyIdentifier(new JcaX509CertificateHolder(certificates[0])));
            ASN1ObjectIdentifier publicKeyExtension = Extension.subjectKeyIdentifier;
            byte[] keyIdentifier = signedConfigHolder.createSubjectKeyIdentifier(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded())).getKeyIdentifier();
            certificateBuilder.addExtension(publicKeyExtension, false, new DEROctetString(keyIdentifier));
        } catch (CertIOException e) {
            throw new GeneralSecurityException(e);
        }
        // Signed with the server's private key while the new private key stays paired with it; the
        // chain holds only the client certificate.
        CertificateKeyPair clientPair = CertificateKeyPair.create(new X509Certificate[]{CertificateGenerator.signCertificate(certificateBuilder, privateKey)}, keyPair.getPrivate());
        return certificateHelper.createCredentials(clientPair.certificates, clientPair.privateKey, Certificate.Type.AfwClient, "");
    }

    public final Drawable getAppIcon(String packageName) {
        if (this.connected.get()) {
            ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.GetAppIcon, true);
            this.commandQueue.sendWithData(command, packageName);
            try {
                // Returns null when not connected or interrupted; the cast assumes the reply is a
                // Drawable.
                return (Drawable) this.responseQueue.awaitResponse(command, null);
            } catch (InterruptedException ex) {
                Logger2.logException("P", ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the stored AfwServer entry, or on first use generates a key pair and a certificate
     * signed with that same pair's private key, installs it, and returns it. Later calls reuse the
     * installed entry.
     */
    public final CertificateEntry getOrCreateServerCertificate() throws UnknownHostException, GeneralSecurityException {
        if (this.hostName == null) {
            // Resolved lazily and cached, so certificates built later use the same host name.
            this.hostName = InetAddress.getByName("localhost").getHostName();
        }
        Certificate.Type type = Certificate.Type.AfwServer;
        CertificateStore certificateStore = this.certificateStore;
        CertificateEntry certEntry = certificateStore.getCertificateByType(type);
        if (certEntry == null) {
            String host = this.hostName;
            int flag = CertificateGenerator.DEFAULT_FLAG;
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(1024, new SecureRandom());
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            PublicKey publicKey = keyPair.getPublic();
            JcaX509v3CertificateBuilder certificateBuilder = CertificateGenerator.createCertificate(this.context, host, host, publicKey);
            CertificateKeyPair serverPair = CertificateKeyPair.create(new X509Certificate[]{CertificateGenerator.signCertificate(certificateBuilder, keyPair.getPrivate())}, keyPair.getPrivate());
            certEntry = ((CertificateHelper) this.certificateManager).createCredentials(serverPair.certificates, serverPair.privateKey, type, "");
            if (certEntry == null) {
                throw new IllegalStateException("Certificate is null!");
            }
            // Installing is what lets the next call, and the constructor's missing-certificate
            // check, find this entry.
            certificateStore.installCertificate(certEntry);
        }
        return certEntry;
    }

    /**
     * The key manager presents the server certificate under the store's alias for AfwServer, and
     * the store's trust managers decide which client certificates the handshake in
     * handleLoopbackConnection accepts.
     */
    public final SSLSocketFactory createSslSocketFactory() throws UnknownHostException, GeneralSecurityException {
        CertificateEntry serverCertificate = getOrCreateServerCertificate();
        Certificate.Type type = Certificate.Type.AfwServer;
        CertificateStore certificateStore = this.certificateStore;
        String alias = certificateStore.getAliasForType(type);
        CertificateHelper certificateHelper = (CertificateHelper) this.certificateManager;
        X509Certificate certificate = certificateHelper.readCertificateChain(serverCertificate)[0];
        PrivateKey privateKey = certificateHelper.readPrivateKey(serverCertificate);
        SecurityCenterKeyManager keyManager = new SecurityCenterKeyManager(alias, privateKey, certificate);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(new KeyManager[]{keyManager}, certificateStore.getTrustManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }

    public final WorkProfileAppInfo getAppInfo(String packageName) {
    if (this.connected.get()) {
        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.GetAppInfo, true);
        this.commandQueue.sendWithData(command, packageName);
        try {
            WorkProfileAppInfo info = (WorkProfileAppInfo) this.responseQueue.awaitResponse(command, null);
            // The EMPTY reply means the work profile has no such app and is turned into null, like
            // the not-connected and interrupted cases.
            if (WorkProfileAppInfo.EMPTY.equals(info)) {
                return null;
            }
            return info;
        } catch (InterruptedException ex) {
            Logger2.logException("P", ex);
            return null;
        }
    }
    return null;
}

   /**
    * Defaults to true when not connected or interrupted. parseBoolean turns any reply other than a
    * case-insensitive "true", including null, into false.
    */
   public final boolean checkResetPasswordToken() {
    if (this.connected.get()) {
        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.CheckResetPasswordToken, true);
        this.commandQueue.send(command);
        try {
            String result = (String) this.responseQueue.awaitResponse(command, "true");
            return Boolean.parseBoolean(result);
        } catch (InterruptedException ex) {
            Logger2.logException("P", ex);
            return true;
        }
    }
    return true;
}

   /**
    * Same defaults as checkResetPasswordToken: true unless a connected reply says otherwise.
    */
   public final boolean checkManageAllFilesPermission() {
    if (this.connected.get()) {
        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.CheckManageAllFilesPermission, true);
        this.commandQueue.send(command);
        try {
            String result = (String) this.responseQueue.awaitResponse(command, "true");
            return Boolean.parseBoolean(result);
        } catch (InterruptedException ex) {
            Logger2.logException("P", ex);
            return true;
        }
    }
    return true;
}




    /**
     * Guarded by initialized rather than connected, so after startService the command is queued
     * and awaited even while no socket is connected.
     */
    public final DeleteResult deleteFile(PolicyFileModel file) {
    DeleteResult result = DeleteResult.Success;
    if (this.initialized.get()) {
        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.DeleteFile, true);
        this.commandQueue.sendWithData(command, file);
        try {
            // On interrupt, result keeps its initial Success value.
            result = (DeleteResult) this.responseQueue.awaitResponse(command, DeleteResult.FileDoesNotExist);
        } catch (InterruptedException ex) {
            Logger2.logException("P", ex);
        }
    }
    // A failure is reported only when a work profile exists. For example, a FileDoesNotExist reply
    // is returned as is when the profile is created, but becomes Success when it is not.
    return result == DeleteResult.Success || !this.settings.getAndroidForWorkSettings().isProfileCreated() ? DeleteResult.Success : result;
}

    /**
     * true means only that RemoveProfile was queued, not that it was carried out; profileRemoved
     * is set first so it is already true when the command goes out.
     */
    public final boolean removeProfile() {
    if (this.connected.get()) {
        this.profileRemoved.set(true);
        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.RemoveProfile, false);
        this.commandQueue.send(command);
        return true;
    }
    return false;
}

   public final synchronized void startService() {
    // compareAndSet together with synchronized makes this body run once per instance; later calls
    // do nothing.
    if (this.initialized.compareAndSet(false, true)) {
        this.readyLatch = new CountDownLatch(1);
            executorRegistry.addListener(this.profileChangeListener);
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, CommunicationInvisibleActivity.class);
        // PackageManager constants 2 and 1 are COMPONENT_ENABLED_STATE_DISABLED and DONT_KILL_APP:
        // the activity is disabled without stopping the app.
        packageManager.setComponentEnabledSetting(componentName, 2, 1);

        ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT_FACTORY);
        this.executor = executor;
        executor.execute(new NotifyTask(this, 1));
    }
}
}
