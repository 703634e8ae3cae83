/*
 * Builds one of several service objects on demand from eight DependencyProvider slots, with the
 * integer kind fixed at construction deciding which constructor get() calls and how each slot is
 * read. The first constructor takes all eight slots from the caller; the second supplies the sixth
 * slot itself, based on kind. Because the slots are untyped, the caller must pass providers in the
 * order and with the types the chosen kind expects, and nothing checks this before get() runs.
 */
package app.factory;

import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;

import app.dependencies.DependencyProvider;

import app.license.ActivationEventHandler;
import app.license.LicenseCommentParser;

import android.content.Context;

import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appfiltering.AppFilterEvent;
import com.evvania.endpoint.appfiltering.AppFilterListener;
import com.evvania.endpoint.appfiltering.AppControlStateController;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.endpoint.ConnectionParamsProcessorImpl;
import com.evvania.endpoint.ConnectionStringParser;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.ServerNameParser;
import com.evvania.scep.ScepRepository;
import com.evvania.scep.domain.ScepCertificateInteractor;
import com.evvania.templateProcessor.TemplateListener;
import com.evvania.templateProcessor.TemplateCallback;

import kotlinx.coroutines.CoroutineDispatcher;

import app.antivirus2.PendingIntentFlags;
import app.antivirus2.UiUtils;

import app.antitheft.AntiThiefController;

import antitheft.notify.AntiThiefNotifier;

import app.featureflags.FeatureFlagChecker;

import app.devicepolicy.DevicePolicyWrapper;

import app.credentials.CertificateStorage;
import app.credentials.CredentialsEncryptor;

import app.cert.CertificateOperations;

import codec.Base64Processor;

import app.agreement.AgreementCoordinator;

import app.agreements.ImprovementStatsAgreement;
import app.agreements.MarketingAgreement;

import app.device.DeviceInfo;

import app.webfilter.WebFilterFactory;

import ksn.settings.SettingsRepository;
import app.silentmode.SilentModeInteractor;
import eula.EulaManager;
import app.crash.CrashDetector;
import app.privacy.PrivacyPolicyInteractor;
import app.performance.PerformanceMonitor;
import app.state.AppState;
import app.core3.AppContextHolder;

public final class ServiceFactory implements ProviderFactory {
    /**
     * The slots are positional and their meaning depends entirely on kind, so the same slot holds
     * a Context for kind 1 and a ScepRepository for kind 5.
     */
    public final DependencyProvider firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider;
    // Selects which object get() builds.
    public final int kind;

    /**
     * Stores every slot as given; nothing here validates them, so a mismatch shows up only once
     * get() runs.
     */
    public ServiceFactory(
            DependencyProvider firstProvider,
            DependencyProvider secondProvider,
            DependencyProvider thirdProvider,
            DependencyProvider fourthProvider,
            DependencyProvider fifthProvider,
            DependencyProvider sixthProvider,
            DependencyProvider seventhProvider,
            DependencyProvider eighthProvider,
            int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
    }

    /**
     * Same as the first constructor except that the sixth slot is not a parameter, so the
     * parameters after fifthProvider shift one place and the sixth is chosen from kind below.
     */
    public ServiceFactory(
            DependencyProvider firstProvider,
            DependencyProvider secondProvider,
            DependencyProvider thirdProvider,
            DependencyProvider fourthProvider,
            DependencyProvider fifthProvider,
            DependencyProvider seventhProvider,
            DependencyProvider eighthProvider, int kind) {
        this.kind = kind;
        // Kind 1 reads the sixth slot as PendingIntentFlags, so it gets UiUtils.STYLE_LONG; every
        // other kind gets BinarySerializer.DEFAULT_PROVIDER, whose value get() then casts to that
        // kind's sixth type, for example ServerNameParser for kind 0 or ConnectionStringParser for
        // kind 2.
        switch (kind) {
            case 1:
                sixthProvider =
                        UiUtils.STYLE_LONG;

                break;
            default:
                sixthProvider = BinarySerializer.DEFAULT_PROVIDER;
                break;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
    }

    @Override
    public final Object get() {
        // Every call builds a new object. Mapping: 0 KsnSettingsManager, 1 AntiThiefNotifier, 2
        // ConnectionParamsProcessorImpl, 3 AndroidForWorkManager, 4 AppControlStateController, 5
        // ScepCertificateInteractor, 6 AgreementCoordinator, any other value WebFilterFactory.
        // Slot order must follow each constructor's parameter order. A provider yielding the wrong
        // type shows up only here, as a ClassCastException. Slots passed through
        // LazyDependencyFactory.create are handed on as wrappers; the rest are resolved with get()
        // during this call.
        switch (kind) {
            // Kind 0 resolves slots one, five and six now and passes slots two, three, four, seven
            // and eight on as LazyDependencyFactory wrappers.
            case 0:
                return new KsnSettingsManager((SettingsRepository)firstProvider.get(), LazyDependencyFactory.create(secondProvider), LazyDependencyFactory.create(thirdProvider), LazyDependencyFactory.create(fourthProvider), (KsnProxyConverter)fifthProvider.get(), (ServerNameParser)sixthProvider.get(), LazyDependencyFactory.create(seventhProvider), LazyDependencyFactory.create(eighthProvider));
            // Kind 1 wraps slots two, three and eight; its sixth slot is the one the second
            // constructor fills with UiUtils.STYLE_LONG.
            case 1:
                return new AntiThiefNotifier((Context)firstProvider.get(), LazyDependencyFactory.create(secondProvider), LazyDependencyFactory.create(thirdProvider), (AntiThiefController)fourthProvider.get(), (SilentModeInteractor)fifthProvider.get(), (PendingIntentFlags)sixthProvider.get(), (SettingsProvider)seventhProvider.get(), LazyDependencyFactory.create(eighthProvider));
            // Kind 2 wraps slots four and eight and casts those wrappers to javax.inject.Provider;
            // the other six slots are resolved now.
            case 2:
                return new ConnectionParamsProcessorImpl((Settings)firstProvider.get(), (SyncListener)secondProvider.get(), (EulaManager)thirdProvider.get(), (javax.inject.Provider) LazyDependencyFactory.create(fourthProvider), (FeatureFlagChecker)fifthProvider.get(), (ConnectionStringParser)sixthProvider.get(), (LicenseCommentParser)seventhProvider.get(), (javax.inject.Provider) LazyDependencyFactory.create(eighthProvider));
            // Kind 3 resolves all eight slots during this call and makes no wrapper.
            case 3:
                return new AndroidForWorkManager((Context)firstProvider.get(), (Settings)secondProvider.get(), (CertificateStore)thirdProvider.get(), (ResetPasswordTokenDispatcher)fourthProvider.get(), (CrashDetector)fifthProvider.get(), (CertificateOperations)sixthProvider.get(), (Base64Processor)seventhProvider.get(), (ActivationEventHandler)eighthProvider.get());
            // Kind 4 wraps only the second slot, cast to javax.inject.Provider.
            case 4:
                return new AppControlStateController((SettingsProvider)firstProvider.get(), (javax.inject.Provider) LazyDependencyFactory.create(secondProvider), (AppFilterListener)thirdProvider.get(), (WorkProfileInfoProvider)fourthProvider.get(), (DevicePolicyWrapper)fifthProvider.get(), (CoroutineDispatcher)sixthProvider.get(), (ActivationEventHandler)seventhProvider.get(), (AppFilterEvent)eighthProvider.get());
            // Kind 5 resolves all eight slots at once.
            case 5:
                return new ScepCertificateInteractor((ScepRepository)firstProvider.get(), (SettingsProvider)secondProvider.get(), (CertificateStorage)thirdProvider.get(), (CredentialsEncryptor)fourthProvider.get(), (TemplateListener)fifthProvider.get(), (TemplateCallback)sixthProvider.get(), (DevicePolicyWrapper)seventhProvider.get(), (CoroutineDispatcher)eighthProvider.get());
            // Kind 6 wraps the fourth slot as a dagger.Lazy and reads from the fifth slot a
            // KsnSettingsManager, the same type that kind 0 builds.
            case 6:
                return new AgreementCoordinator((ImprovementStatsAgreement)firstProvider.get(), (MarketingAgreement)secondProvider.get(), (PrivacyPolicyInteractor)thirdProvider.get(), (dagger.Lazy) LazyDependencyFactory.create(fourthProvider), (KsnSettingsManager)fifthProvider.get(), (Settings)sixthProvider.get(), (PerformanceMonitor)seventhProvider.get(), (CrashDetector)eighthProvider.get());
            // Any kind outside 0 to 6, negative values included, lands here and resolves all eight
            // slots for WebFilterFactory.
            default:
                return new WebFilterFactory((Context)firstProvider.get(), (Settings)secondProvider.get(), (AppState)thirdProvider.get(), (AppContextHolder)fourthProvider.get(), (DeviceInfo)fifthProvider.get(), (DevicePolicyWrapper)sixthProvider.get(), (FeatureFlagChecker)seventhProvider.get(), (WorkProfileInfoProvider)eighthProvider.get());
        }
    }
}
