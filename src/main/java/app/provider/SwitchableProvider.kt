/*
 * Builds either a WifiSync or an HdsSyncTask, fresh on every get call, from providers captured at
 * construction. Each constructor fixes the branch code and puts its providers into the four source
 * fields. get then reads those fields in a layout that only matches the constructor that set the
 * branch. Branch 0 reads device-policy and work-profile state to pick a Wi-Fi source, and the
 * other branch loads two bundled root certificates for the HDS sync task.
 */
package app.provider

import android.content.Context
import android.os.Build
import app.devicepolicy.DevicePolicyWrapper
import app.hds.HdsResponseParser
import app.hds.HdsSyncTask
import app.hds.SharedConstants
import javax.inject.Provider
import app.issue.IssueCardHelper
import app.dependency.LazyDependencyFactory
import app.dependency.ProviderFactory
import app.storage.AppComponentHelper
import app.wifi.state.WifiConnectionState as WifiApiRepository
import wifi.config.WifiSync
import app.wifi.suggestion.SuggestionManager
import com.dorrarex.core.featureflags.DebugOptions
import com.evvania.R
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

// Builds one of two objects; the constructor used decides which one.
class SwitchableProvider : ProviderFactory {
    /**
     * Set to 0 or 1 by the constructors, but get sends every value other than 0 down its else
     * path.
     */
    @JvmField val branch: Int
    @JvmField val module: Any
    /**
     * What each source holds depends on the branch. In branch 0 the first two are wrapped and the
     * last two are read directly. In the other branch all four are read directly.
     */
    @JvmField val firstSource: Provider<*>
    @JvmField val secondSource: Provider<*>
    @JvmField val thirdSource: Provider<*>
    @JvmField val fourthSource: Provider<*>

    constructor(
        module: AppComponentHelper,
        provider: Provider<*>,
        trueProvider: Provider<*>,
        falseProvider: Provider<*>,
        condition: Provider<*>
    ) {
        this.branch = 0
        this.module = module
        this.firstSource = provider
        this.secondSource = trueProvider
        this.thirdSource = falseProvider
        this.fourthSource = condition
    }

    /**
     * Sets branch 1. thirdSource comes from SharedConstants.defaultValue rather than a parameter,
     * and get casts it to HdsResponseParser.
     */
    constructor(
        module: IssueCardHelper,
        desiredTuning: Provider<*>,
        environment: Provider<*>,
        configuration: Provider<*>
    ) {
        this.branch = 1
        val defaultValue = SharedConstants.defaultValue
        this.module = module
        this.firstSource = desiredTuning
        this.secondSource = environment
        this.thirdSource = defaultValue
        this.fourthSource = configuration
    }

    override fun get(): Any {
        return when (this.branch) {
            0 -> {
                // Only one of these two wrappers has get called below, and isEnabled decides
                // which.
                val trueInstance = LazyDependencyFactory.lazy(this.firstSource)
                val falseInstance = LazyDependencyFactory.lazy(this.secondSource)
                val condition = this.thirdSource.get() as DevicePolicyWrapper
                val branchObj = this.fourthSource.get() as WorkProfileInfo
                this.module as AppComponentHelper
                // The && chain short-circuits, so below API 29 (Q) neither the admin check nor the
                // profile-owner check runs and the result is false. For example, on API 28 the
                // else path always builds WifiSync with the WifiApiRepository and 0.
                val isEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        !DeviceAdminChecker.isDeviceAdmin(condition.context) &&
                        !branchObj.isProfileOwner()

                if (isEnabled) {
                    // Each source gets its own flag: 1 goes with the SuggestionManager and 0 with
                    // the WifiApiRepository.
                    WifiSync(trueInstance.get() as SuggestionManager, 1)
                } else {
                    WifiSync(falseInstance.get() as WifiApiRepository, 0)
                }
            }

            else -> {
                val trueInstance = this.firstSource.get() as Context
                val falseInstance = this.secondSource.get() as Settings
                val condition = this.thirdSource.get() as HdsResponseParser
                val branchObj = this.fourthSource.get() as DebugOptions

                this.module as IssueCardHelper

                var results = ArrayList<X509Certificate>()

                // A missing raw resource throws Resources.NotFoundException. Bytes that do not
                // parse throw CertificateException, so no task is built.
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // The stream variable is reused; use closes each stream after parsing, even when
                // parsing throws.
                var stream = trueInstance.resources
                    .openRawResource(R.raw.hds_prod_environment_root_cert_digi)

                results.add(
                    stream.use { certificateFactory.generateCertificate(it) } as X509Certificate
                )
                // HdsSyncTask receives the certificates in load order, with the digi resource
                // first and the kl resource second.
                stream = trueInstance.resources
                    .openRawResource(R.raw.hds_prod_enviroment_root_cert_kl)
                results.add(
                    stream.use { certificateFactory.generateCertificate(it) } as X509Certificate
                )

                HdsSyncTask(results, falseInstance, condition, branchObj)
            }
        }
    }
}
