/*
 * Dagger factory that produces one of three unrelated objects, chosen by the constructor used.
 * Type 0 builds a WorkProfileNotification, type 1 configures the shared LibAdminKit singleton and
 * returns a new IssueCardHelper, and type 2 builds an RtpMonitorController. The provider fields
 * are named by position, so what each one supplies depends on the type. Every get() call resolves
 * its providers again and builds new objects, and type 1 also rewrites global state.
 */
package notifications;

import accessibility2.ComponentHolder;

import android.app.NotificationManager;
import android.content.Context;

import app.actions.CallbackHolder;
import app.antivirus.EventBus;
import app.antivirus.rtp.FileSystemMonitor;
import app.antivirus.rtp.ProfileActionHolder;
import app.antivirus.rtp.RtpMonitorController;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import app.cert.InitGuard;
import app.certificates.SecurityCenterCertificateVerifier;
import app.core3.AppContextHolder;
import app.issue.IssueCardHelper;
import app.license.LicenseController;
import app.logging.Logger2;
import app.notificationqueue.NotificationQueueHolder;
import app.providers.ProviderFactory;
import app.silentmode.SilentModeInteractor;
import app.util5.StreamUtils;
import app.workprofile.WorkProfileWorker;

import codec.Base64Processor;

import com.evvania.endpoint.AndroidErrorStringProvider;
import com.evvania.endpoint.CustomCommandManager;
import com.evvania.endpoint.EndpointDefaults;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.certificate.CertificateCallback;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.SharedState;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.ServerNameParser;
import com.evvania.permissions.PermissionListener;

import app.strings.StringUtils2;

import kes.core.broadcasts.impl.BroadcastRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.Objects;

public final class NotificationComponentFactory implements dagger.internal.Factory {
    /**
     * 0, 1 or 2, set only by the constructors; get() switches on it, and any value other than 0 or
     * 1 takes the type 2 branch.
     */
    public final int type;
    /**
     * A Provider for types 0 and 1 but the AppContextHolder itself for type 2; get() casts it to
     * match.
     */
    public final Object lastDependency;
    public final javax.inject.Provider thirdProvider;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider fourthProvider;
    public final javax.inject.Provider fifthProvider;
    public final javax.inject.Provider sixthProvider;
    public final javax.inject.Provider seventhProvider;
    public final javax.inject.Provider eighthProvider;
    /**
     * Supplies SharedState for type 0 but Settings for types 1 and 2.
     */
    public final javax.inject.Provider settingsProvider;
    /**
     * Supplies ProfileSyncMarker for type 0, ConnectionStateHolder for type 1 and
     * PermissionListener for type 2.
     */
    public final javax.inject.Provider permissionsProvider;

    /**
     * Type 1 takes nine providers: the fifth slot is filled from BinarySerializer.providerFactory,
     * so the fifth parameter lands in permissionsProvider and the last one becomes lastDependency.
     */
    public NotificationComponentFactory(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider permissionsProvider, javax.inject.Provider sixthProvider, javax.inject.Provider seventhProvider, javax.inject.Provider eighthProvider, javax.inject.Provider fourthProvider2) {
        this.type = 1;
        ProviderFactory providerFactory = BinarySerializer.providerFactory;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = providerFactory;
        this.permissionsProvider = permissionsProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.lastDependency = fourthProvider2;
    }

    /**
     * Type 0 takes ten providers in field order, and the tenth is stored as lastDependency.
     */
    public NotificationComponentFactory(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider fifthProvider, javax.inject.Provider permissionsProvider, javax.inject.Provider sixthProvider, javax.inject.Provider seventhProvider, javax.inject.Provider eighthProvider, javax.inject.Provider fourthProvider2) {
        this.type = 0;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.permissionsProvider = permissionsProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.lastDependency = fourthProvider2;
    }

    /**
     * Type 2 stores the AppContextHolder directly instead of a provider for it.
     */
    public NotificationComponentFactory(AppContextHolder appContextHolder, javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider fifthProvider, javax.inject.Provider permissionsProvider, javax.inject.Provider sixthProvider, javax.inject.Provider seventhProvider, javax.inject.Provider eighthProvider) {
        this.type = 2;
        this.lastDependency = appContextHolder;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.permissionsProvider = permissionsProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                // Argument positions matter: permissionsProvider supplies the ProfileSyncMarker
                // and the provider in lastDependency supplies the WorkProfileInfoProvider.
                return new WorkProfileNotification((Context) this.contextProvider.get(), (SharedState) this.settingsProvider.get(), (WorkProfileWorker) this.thirdProvider.get(), (NotificationManager) this.fourthProvider.get(), (NotificationQueueHolder) this.fifthProvider.get(), (ProfileSyncMarker) this.permissionsProvider.get(), (Settings) this.sixthProvider.get(), (LicenseController) this.seventhProvider.get(), (SilentModeInteractor) this.eighthProvider.get(), (WorkProfileInfoProvider) ((javax.inject.Provider) this.lastDependency).get());
            case 1:
                Context context = (Context) this.contextProvider.get();
                Settings settings = (Settings) this.settingsProvider.get();
                CertificateCallback certificateCallback = (CertificateCallback) this.thirdProvider.get();
                SecurityCenterCertificateVerifier securityCenterCertificateVerifier = (SecurityCenterCertificateVerifier) this.fourthProvider.get();
                ServerNameParser serverNameParser = (ServerNameParser) this.fifthProvider.get();
                ConnectionStateHolder connectionStateHolder = (ConnectionStateHolder) this.permissionsProvider.get();
                PermissionListener permissionListener = (PermissionListener) this.sixthProvider.get();
                // seventhProvider is handed on through DoubleCheck.lazy instead of being resolved with
                // get().
                dagger.Lazy lazyDependency = dagger.internal.DoubleCheck.lazy(this.seventhProvider);
                Base64Processor base64Processor = (Base64Processor) this.eighthProvider.get();
                CertificateOperations certificateOperations = (CertificateOperations) ((javax.inject.Provider) this.lastDependency).get();
                // This fresh helper is the only value returned; everything else in this branch
                // matters only for its effect on LibAdminKit.INSTANCE.
                IssueCardHelper issueCardHelper = new IssueCardHelper(20);
                CustomCommandManager customCommandManager = new CustomCommandManager(context, new AndroidErrorStringProvider(context));
                ComponentHolder componentHolder = new ComponentHolder(context, settings, permissionListener, serverNameParser, lazyDependency, 10);
                // If the provider returns null, this throws before any LibAdminKit field is
                // written, so the singleton keeps its previous configuration.
                Objects.requireNonNull(connectionStateHolder);
                CallbackHolder callbackHolder = new CallbackHolder(connectionStateHolder, 29);
                // LibAdminKit.INSTANCE is shared by the whole process, and each type 1 get()
                // overwrites all of these fields, so the most recent call wins.
                LibAdminKit libAdminKit = LibAdminKit.INSTANCE;
                CustomCommandManager customCommandManager2 = EndpointDefaults.DEFAULT;
                libAdminKit.commandManager = customCommandManager;
                libAdminKit.componentHolder = componentHolder;
                libAdminKit.callbackHolder = callbackHolder;
                // endpointDefaults receives EndpointDefaults.DEFAULT, not the CustomCommandManager
                // built above for commandManager.
                libAdminKit.endpointDefaults = customCommandManager2;
                libAdminKit.certificateCallback = certificateCallback;
                // One verifier instance fills both the certificate and the trust verifier roles.
                libAdminKit.certificateVerifier = securityCenterCertificateVerifier;
                libAdminKit.trustVerifier = securityCenterCertificateVerifier;
                libAdminKit.base64Processor = base64Processor;
                libAdminKit.certificateOperations = certificateOperations;
                // A new guard is made on each call and is published to LibAdminKit only after the
                // load below.
                InitGuard initGuard = new InitGuard();
                // This reads back the value assigned to certificateOperations a few lines above,
                // so it is the object from lastDependency.
                CertificateOperations certificateOperations2 = libAdminKit.certificateOperations;
                // Loads the bundled server root certificate once.
                if (!initGuard.initialized) {
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getAssets().open("klsrvmob.cer");
                        char[] chars = StringUtils2.CHARS;
                        String str2 = new String(StreamUtils.readBytes(inputStream), "UTF-8");
                        // The asset bytes are decoded as UTF-8 text, and parsing goes through a
                        // cast to CertificateHelper, so a CertificateOperations of any other class
                        // fails with ClassCastException.
                        initGuard.certificateStore.setRootCertificate(((CertificateHelper) certificateOperations2).parseCertificate(str2));
                    } catch (IOException e) {
                        // a missing or unreadable certificate asset is ignored
                    } catch (CertificateException e2) {
                        // A parse failure is logged, and the root certificate is left unset.
                        Logger2.logError("m", e2);
                    } finally {
                        // The stream is closed whether the read succeeded or not, and a close
                        // failure is only logged.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e3) {
                                Logger2.logError("m", e3);
                            }
                        }
                    }
                    // This is set after both success and failure, so a failed load is not retried
                    // through this guard.
                    initGuard.initialized = true;
                }
                libAdminKit.initGuard = initGuard;
                return issueCardHelper;
            default:
                // Type 2: builds a new RtpMonitorController from eight resolved dependencies and
                // one lazily resolved dependency.
                Context context2 = (Context) this.contextProvider.get();
                Settings settings2 = (Settings) this.settingsProvider.get();
                FileSystemMonitor fileSystemMonitor = (FileSystemMonitor) this.thirdProvider.get();
                ProfileActionHolder profileActionHolder = (ProfileActionHolder) this.fourthProvider.get();
                BroadcastRegistry broadcastRegistry = (BroadcastRegistry) this.fifthProvider.get();
                PermissionListener permissionListener2 = (PermissionListener) this.permissionsProvider.get();
                // sixthProvider is handed on through DoubleCheck.lazy instead of being resolved with
                // get().
                dagger.Lazy lazyDependency2 = dagger.internal.DoubleCheck.lazy(this.sixthProvider);
                EventBus eventBus = (EventBus) this.seventhProvider.get();
                KeyedEventRepositoryImpl keyedEventRepositoryImpl = (KeyedEventRepositoryImpl) this.eighthProvider.get();
                ((AppContextHolder) this.lastDependency).getClass();
                // The method reference delays resolving the sixth dependency until the controller
                // first asks for it; DoubleCheck then returns the same instance on later calls.
                return new RtpMonitorController(context2, settings2, fileSystemMonitor, profileActionHolder, broadcastRegistry, permissionListener2, lazyDependency2::get, eventBus, keyedEventRepositoryImpl);
        }
    }
}
