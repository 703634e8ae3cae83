/*
 * Factory that assembles a CertificateRepository from injected dependency providers. The
 * constructor only stores the providers. Nothing is resolved until get, which pulls each
 * dependency, casts it to its expected type and passes the results, in a fixed order, to the
 * repository constructor. The mailKpcHelper, vpnKpcHelper and afwManager providers are wrapped
 * with LazyDependencyFactory.lazy rather than resolved in get. Each call to get constructs a new
 * repository.
 */
package com.evvania.endpoint.certificate;

import android.content.Context;

import app.cert.CertificateOperations;
import app.concurrency.ExecutorPair;
import app.credentials.CertificateStorage;
import app.credentials.StoragePasswordCreator;
import app.devicepolicy.DevicePolicyWrapper;
import app.dependencies.DependencyProvider;
import codec.Base64Processor;
import com.evvania.certificate.SystemCertificateStorageChangedNotifier;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.resources.ResourceProvider;
import securestorage.SecureStorage;
import javax.inject.Provider;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import keystore.KeyStoreFactory;
import keystore.KeyStoreHolder;

public final class CertificateManagerProvider implements ProviderFactory {
    public final DependencyProvider context;
    public final DependencyProvider settings;
    public final DependencyProvider certificateStorage;
    public final DependencyProvider devicePolicyWrapper;
    public final DependencyProvider uiResourceProvider;
    public final DependencyProvider executorPair;
    public final DependencyProvider settingsControl;
    public final DependencyProvider systemCertificateStorageChangedNotifier;
    public final DependencyProvider workProfileInfoProvider;
    public final DependencyProvider keyStoreHolder;
    public final DependencyProvider storagePasswordCreator;
    public final DependencyProvider base64Processor;
    public final DependencyProvider certificateOperations;
    public final DependencyProvider secureStorage;
    public final DependencyProvider mailKpcHelper;
    public final DependencyProvider vpnKpcHelper;
    public final DependencyProvider certificateChangedEventSource;
    public final DependencyProvider keyStoreFactory;
    public final DependencyProvider afwManager;

    /**
     * Takes eighteen providers but fills nineteen fields, because settingsControl is not supplied
     * by the caller; adding a dependency means updating the field, this parameter list and the
     * argument list in get at the same position.
     */
    public CertificateManagerProvider(DependencyProvider context, DependencyProvider settings, DependencyProvider certificateStorage, DependencyProvider devicePolicyWrapper, DependencyProvider uiResourceProvider, DependencyProvider executorPair, DependencyProvider systemCertificateStorageChangedNotifier, DependencyProvider workProfileInfoProvider, DependencyProvider keyStoreHolder, DependencyProvider storagePasswordCreator, DependencyProvider base64Processor, DependencyProvider certificateOperations, DependencyProvider secureStorage, DependencyProvider mailKpcHelper, DependencyProvider vpnKpcHelper, DependencyProvider certificateChangedEventSource, DependencyProvider keyStoreFactory, DependencyProvider afwManager) {
        this.context = context;
        this.settings = settings;
        this.certificateStorage = certificateStorage;
        this.devicePolicyWrapper = devicePolicyWrapper;
        this.uiResourceProvider = uiResourceProvider;
        this.executorPair = executorPair;
        // The certificate flags always come from the shared default provider.
        this.settingsControl = CertificateDefaults.DEFAULT_CONFIG;
        this.systemCertificateStorageChangedNotifier = systemCertificateStorageChangedNotifier;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.keyStoreHolder = keyStoreHolder;
        this.storagePasswordCreator = storagePasswordCreator;
        this.base64Processor = base64Processor;
        this.certificateOperations = certificateOperations;
        this.secureStorage = secureStorage;
        this.mailKpcHelper = mailKpcHelper;
        this.vpnKpcHelper = vpnKpcHelper;
        this.certificateChangedEventSource = certificateChangedEventSource;
        this.keyStoreFactory = keyStoreFactory;
        this.afwManager = afwManager;
    }

    @Override
    public final Object get() {
        // Each provider is resolved on every get call in this order, and a provider that returns
        // the wrong type throws ClassCastException before the repository is built.
        Context context2 = (Context) this.context.get();
        Settings settings2 = (Settings) this.settings.get();
        CertificateStorage certificateStorage2 = (CertificateStorage) this.certificateStorage.get();
        DevicePolicyWrapper devicePolicyWrapper2 = (DevicePolicyWrapper) this.devicePolicyWrapper.get();
        ResourceProvider resourceProvider = (ResourceProvider) this.uiResourceProvider.get();
        ExecutorPair executorPair2 = (ExecutorPair) this.executorPair.get();
        // The cast requires the shared default provider to produce a CertificateFlags instance.
        CertificateFlags settingsControl2 = (CertificateFlags) this.settingsControl.get();
        SystemCertificateStorageChangedNotifier storageChangedNotifier = (SystemCertificateStorageChangedNotifier) this.systemCertificateStorageChangedNotifier.get();
        WorkProfileInfoProvider workProfileInfoProvider2 = (WorkProfileInfoProvider) this.workProfileInfoProvider.get();
        KeyStoreHolder keyStoreHolder2 = (KeyStoreHolder) this.keyStoreHolder.get();
        StoragePasswordCreator storagePasswordCreator2 = (StoragePasswordCreator) this.storagePasswordCreator.get();
        Base64Processor base64Processor2 = (Base64Processor) this.base64Processor.get();
        CertificateOperations certificateOperations2 = (CertificateOperations) this.certificateOperations.get();
        SecureStorage secureStorage2 = (SecureStorage) this.secureStorage.get();
        // These two helpers, and afwManager at the end of the argument list, are handed over as
        // Provider wrappers instead of resolved values.
        Provider mailKpcHelperLazy = LazyDependencyFactory.lazy(this.mailKpcHelper);
        Provider vpnKpcHelperLazy = LazyDependencyFactory.lazy(this.vpnKpcHelper);
        // The argument order must match the CertificateRepository constructor; the three lazy
        // wrappers share the Provider type, so swapping them would still compile.
        return new CertificateRepository(context2, settings2, certificateStorage2, devicePolicyWrapper2, resourceProvider, executorPair2, settingsControl2, storageChangedNotifier, workProfileInfoProvider2, keyStoreHolder2, storagePasswordCreator2, base64Processor2, certificateOperations2, secureStorage2, mailKpcHelperLazy, vpnKpcHelperLazy, (CertificateEventSource) this.certificateChangedEventSource.get(), (KeyStoreFactory) this.keyStoreFactory.get(), LazyDependencyFactory.lazy(this.afwManager));
    }
}
