package com.evvania.endpoint.certificate;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.security.KeyChain;

import app.cert.CertificateOperations;
import app.concurrency.ExecutorPair;
import app.credentials.CertificateStorage;
import app.credentials.StoragePasswordCreator;
import app.devicepolicy.DevicePolicyWrapper;
import app.log.LogSink;
import app.logging.Logger2;
import codec.Base64Processor;
import com.evvania.certificate.SystemCertificateStorageChangedNotifier;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.resources.ResourceProvider;
import dagger.internal.DoubleCheck;
import keystore.KeyStoreFactory;
import keystore.KeyStoreHolder;
import securestorage.SecureStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The certificates the administration server handed out: client certificates with their keys
 * (common, mail, VPN) and root certificates, kept in the application's certificate storage and,
 * where the application may, installed into the system.
 */
public final class CertificateRepository implements CertificateObserver, CertificateCallback {
    private static final String TAG = "CertificateRepository";
    private static final String SYSTEM_CA_STORE = "AndroidCAStore";

    public final Context context;
    public final Settings settings;
    public final CertificateStorage certificateStorage;
    public final DevicePolicyWrapper devicePolicyWrapper;
    public final ResourceProvider resourceProvider;
    public final ExecutorPair executorPair;
    public final CertificateFlags certificateFlags;
    public final SystemCertificateStorageChangedNotifier storageChangedNotifier;
    public final WorkProfileInfoProvider workProfileInfoProvider;
    public final KeyStoreHolder keyStoreHolder;
    public final StoragePasswordCreator storagePasswordCreator;
    public final Base64Processor base64Processor;
    public final CertificateOperations certificateOperations;
    public final SecureStorage secureStorage;
    public final Provider mailKpcHelper;
    public final Provider vpnKpcHelper;
    public final CertificateEventSource eventSource;
    public final KeyStoreFactory keyStoreFactory;
    public final Provider afwManager;
    /** Reads and writes the entries of the certificate storage. */
    public final CertificateStore repository;
    /** The pending state of the VPN certificate, made on first use. */
    public final Provider<VpnCertPendingState> eventBus;

    public CertificateRepository(Context context, Settings settings, CertificateStorage certificateStorage,
            DevicePolicyWrapper devicePolicyWrapper, ResourceProvider resourceProvider, ExecutorPair executorPair,
            CertificateFlags certificateFlags, SystemCertificateStorageChangedNotifier storageChangedNotifier,
            WorkProfileInfoProvider workProfileInfoProvider, KeyStoreHolder keyStoreHolder,
            StoragePasswordCreator storagePasswordCreator, Base64Processor base64Processor,
            CertificateOperations certificateOperations, SecureStorage secureStorage, Provider mailKpcHelper,
            Provider vpnKpcHelper, CertificateEventSource eventSource, KeyStoreFactory keyStoreFactory,
            Provider afwManager) {
        this.context = context;
        this.settings = settings;
        this.certificateStorage = certificateStorage;
        this.devicePolicyWrapper = devicePolicyWrapper;
        this.resourceProvider = resourceProvider;
        this.executorPair = executorPair;
        this.certificateFlags = certificateFlags;
        this.storageChangedNotifier = storageChangedNotifier;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.keyStoreHolder = keyStoreHolder;
        this.storagePasswordCreator = storagePasswordCreator;
        this.base64Processor = base64Processor;
        this.certificateOperations = certificateOperations;
        this.secureStorage = secureStorage;
        this.mailKpcHelper = mailKpcHelper;
        this.vpnKpcHelper = vpnKpcHelper;
        this.eventSource = eventSource;
        this.keyStoreFactory = keyStoreFactory;
        this.afwManager = afwManager;
        this.repository = new CertificateManager(certificateStorage, certificateOperations, eventSource);
        this.eventBus = DoubleCheck.provider(() -> new VpnCertPendingState(context, eventSource));
        // An installed VPN certificate ends its pending state.
        eventSource.addListener(new CertificateEventHandler(this, 1));
        // Certificates fetched from the server arrive as install commands on the server events bus.
        ((app.certs.CommandProcessor) com.evvania.KisMainIntents.appComponent.commandProcessorProvider.get())
                .addListener(new CertificateEventHandler(this, 0));
    }

    /** The client certificate entry of the type; null if none is stored. */
    public CertificateEntry getCertificateByType(Certificate.Type type) {
        return repository.getCertificateByType(type);
    }

    public String getAliasForType(Certificate.Type type) {
        return repository.getAliasForType(type);
    }

    /** Stores the chain and key of the entry and announces the installed certificate. */
    public void installCertificate(CertificateEntry entry) throws GeneralSecurityException {
        repository.installCertificate(entry);
    }

    /** Forgets the certificate or key pair stored under the alias. */
    public void removeCertificate(String alias) {
        certificateStorage.removeEntry(alias);
    }

    /** The chain and key of the common certificate; null if none is stored. */
    public CertificateKeyPair getCommonCertificate() {
        return getKeyPair(Certificate.Type.Common);
    }

    /** The chain and key the device identifies itself with: the common certificate. */
    public CertificateKeyPair getKeyPair() {
        return getKeyPair(Certificate.Type.Common);
    }

    private CertificateKeyPair getKeyPair(Certificate.Type type) {
        CertificateEntry entry = getCertificateByType(type);
        if (entry == null) {
            return null;
        }
        return CertificateKeyPair.create(certificateOperations.readCertificateChain(entry),
                certificateOperations.readPrivateKey(entry));
    }

    /**
     * The password of the certificates is dropped once they were received, unless it is still
     * needed (certificates received from the referrer keep it).
     */
    public void clearPasswordIfNeeded(boolean clear) {
        if (clear) {
            settings.getCertificateSettings().edit().setPassword("").commit();
        }
    }

    /**
     * Aliases of the root certificates held in the certificate storage that the system's trusted
     * store does not hold yet.
     */
    public List<String> getNonSystemStorageAliases() {
        KeyStore keyStore = certificateStorage.getKeyStore();
        if (keyStore == null) {
            return Collections.emptyList();
        }
        KeyStore systemStore = openSystemStore();
        List<String> result = new ArrayList<>();
        try {
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (!keyStore.isCertificateEntry(alias)) {
                    continue;
                }
                java.security.cert.Certificate certificate = keyStore.getCertificate(alias);
                if (systemStore == null || certificate == null || systemStore.getCertificateAlias(certificate) == null) {
                    result.add(alias);
                }
            }
        } catch (GeneralSecurityException e) {
            log("Failed to read root certificate aliases", e);
        }
        return result;
    }

    /**
     * The encoded root certificates that still wait for the user to install them into the system,
     * by alias, to be offered to the system's certificate settings.
     */
    public HashMap<String, byte[]> getCertificatesForRedirect() {
        HashMap<String, byte[]> result = new HashMap<>();
        KeyStore keyStore = certificateStorage.getKeyStore();
        if (keyStore == null) {
            return result;
        }
        for (String alias : getNonSystemStorageAliases()) {
            try {
                java.security.cert.Certificate certificate = keyStore.getCertificate(alias);
                if (certificate != null) {
                    result.put(alias, certificate.getEncoded());
                }
            } catch (GeneralSecurityException e) {
                log("Failed to read root certificate " + alias, e);
            }
        }
        return result;
    }

    /** Announces that the certificate stored under the alias was installed into the system. */
    public void notifyCertificateInstalled(String alias) {
        eventSource.postEvent(new CertificateInstalledEvent(typeOfAlias(alias)));
    }

    private Certificate.Type typeOfAlias(String alias) {
        if (CertificateStore.MAIL_CERT_NAMES.contains(alias)) {
            return Certificate.Type.Mail;
        }
        if (CertificateStore.VPN_CERT_NAMES.contains(alias)) {
            return Certificate.Type.VPN;
        }
        for (Certificate.Type type : Certificate.Type.values()) {
            if (type != Certificate.Type.Unknown && alias.equals(getAliasForType(type))) {
                return type;
            }
        }
        return Certificate.Type.Unknown;
    }

    /**
     * Stores the root certificates by alias and, where the application owns the device or the
     * work profile, installs them into the system's trusted store. A certificate that can't be
     * read is logged and skipped.
     */
    public void installRootCertificates(Map<String, byte[]> certificates) {
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            log("X.509 certificates are not supported", e);
            return;
        }
        boolean owner = isOwner();
        for (Map.Entry<String, byte[]> item : certificates.entrySet()) {
            try {
                X509Certificate certificate = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(item.getValue()));
                repository.storeCertificate(certificate, item.getKey());
                if (owner) {
                    systemPolicyManager().installCaCert(DeviceAdminChecker.getAdminComponent(context),
                            certificate.getEncoded());
                }
            } catch (GeneralSecurityException | RuntimeException e) {
                log("Failed to install root certificate " + item.getKey(), e);
            }
        }
    }

    /**
     * Removes the root certificates stored under the aliases, from the system's trusted store too
     * where the application owns the device or the work profile.
     */
    public void uninstallCertificates(Set<String> aliases) throws CertificateEncodingException {
        boolean owner = isOwner();
        for (String alias : aliases) {
            X509Certificate certificate = repository.findCertificate(alias);
            if (certificate != null && owner) {
                systemPolicyManager().uninstallCaCert(DeviceAdminChecker.getAdminComponent(context),
                        certificate.getEncoded());
            }
            ((CertificateManager) repository).deleteRootCertificate(alias);
        }
    }

    private boolean isOwner() {
        return DeviceAdminChecker.isDeviceOwner(context) || workProfileInfoProvider.isProfileOwner();
    }

    private DevicePolicyManager systemPolicyManager() {
        return devicePolicyWrapper.getDevicePolicyManager2();
    }

    private static KeyStore openSystemStore() {
        try {
            KeyStore store = KeyStore.getInstance(SYSTEM_CA_STORE);
            store.load(null, null);
            return store;
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /**
     * The chain of the certificate installed into the system key chain under the alias kept in
     * the certificate settings; null if there is none or it can't be read.
     */
    public static X509Certificate[] getKeyChainCertificate(Context context, SettingsProvider settingsProvider) {
        String alias = settingsProvider.getCertificateSettings().getAlias();
        if (alias == null || alias.isEmpty()) {
            return null;
        }
        try {
            return KeyChain.getCertificateChain(context, alias);
        } catch (Exception e) {
            log("Failed to read key chain certificate " + alias, e);
            return null;
        }
    }

    /** PKCS #12 data holding the certificate and its key under the alias, protected by the password. */
    public static byte[] convertToPkcs12(X509Certificate certificate, PrivateKey privateKey, String password,
            String alias) throws CertificateException {
        char[] secret = password != null ? password.toCharArray() : new char[0];
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry(alias, privateKey, secret, new X509Certificate[]{certificate});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store.store(out, secret);
            return out.toByteArray();
        } catch (GeneralSecurityException | IOException e) {
            throw new CertificateException("Failed to build PKCS12 data", e);
        }
    }

    private static void log(String message, Throwable error) {
        String tag = Logger2.tag(TAG);
        for (LogSink sink : Logger2.getInstance().sinks) {
            sink.log(tag, message, error);
        }
    }
}
