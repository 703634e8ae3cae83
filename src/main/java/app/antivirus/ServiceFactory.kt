/*
 * Serves one dependency per instance from the application component, chosen by the fixed id given
 * at construction. Each get() call switches on that id and either asks a component provider, calls
 * a component provide method, or builds a new object. Most results pass Dagger's not-null check
 * before they are returned, which throws if they are null. Ids 0 to 28 have their own branch, and
 * any other id, negative ones included, returns the APK downloader.
 */
package app.antivirus

import dagger.internal.Preconditions
import app.core3.ApplicationComponent
import app.icons.AppIconProvider
import app.dependency.ProviderFactory
import app.antivirus2.ErrorReporterProvider
import com.norsavia.antivirus.impl.AntivirusImpl

class ServiceFactory(@JvmField val component: ApplicationComponent, @JvmField val id: Int) : ProviderFactory {
    override fun get(): Any? {
        // Local copy of the component for the branches below; the id is read once per call.
        val component = component
        when (id) {
            0 -> {
                    // Delegates to the antivirus implementation's getInstance, with no null check.
                    return AntivirusImpl.getInstance()
                }

            1 -> {
                    // Builds a new reporter on every call, so callers do not share one.
                    return ErrorReporterProvider()
                }

            2 -> {
                    // Provider-backed branches call get() on every request, so whether the same
                    // object comes back is up to each provider.
                    val value = component.coreServiceProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            3 -> {
                    // Provide methods run on each request; their result must be non-null or
                    // checkNotNullFromProvides throws a NullPointerException.
                    val value = component.provideAndroidForWork()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            // The status monitor, credentials encryptor (6), context (12), scheduler (13) and
            // scanner (25) are returned without a not-null check.
            4 -> return component.provideStatusMonitor()
            5 -> {
                    val value = component.provideReports()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            6 -> return component.provideCredentialsEncryptor()
            7 -> {
                    val value = component.endpointProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            8 -> {
                    val value = component.issuesProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            9 -> {
                    val value = component.kioskProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            10 -> {
                    // A new icon provider is made on each call from the work-profile service, the
                    // application module's context and the Base64 processor; the context passes
                    // Dagger's component null check instead of the provides check.
                    val androidForWork = component.androidForWorkProvider.get()
                    val context = component.applicationModule.context
                    Preconditions.checkNotNullFromComponent(context)
                    val base64Processor = component.base64ProcessorProvider.get()
                    return AppIconProvider(androidForWork, context, base64Processor)
                }

            11 -> {
                    val value = component.provideUiState()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            12 -> return component.context
            13 -> return component.provideScheduler()
            14 -> {
                    val value = component.provideUiState()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            15 -> {
                    val value = component.provideSettings()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            16 -> {
                    val value = component.sharedStateProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            17 -> {
                    val value = component.policyProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            18 -> {
                    val value = component.sharedStateProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            19 -> {
                    val value = component.endpointRegistryProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            20 -> {
                    val value = component.commandsProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            21 -> {
                    val value = component.certificatesProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            22 -> {
                    val value = component.licensingProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            23 -> {
                    val value = component.rulesProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            24 -> {
                    val value = component.kioskProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            25 -> return component.provideScanner()
            26 -> {
                    val value = component.syncProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            27 -> {
                    val value = component.accessibilityProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }

            28 -> {
                    val value = component.accessibilityProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
                }
            else -> {
                    // Fallback for any id outside 0 to 28, so an unknown id never throws here but
                    // yields the downloader.
                    val value = component.apkDownloaderProvider.get()
                    Preconditions.checkNotNullFromProvides(value)
                    return value
            }
        }
    }
}
