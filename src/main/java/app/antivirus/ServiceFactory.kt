package app.antivirus

import app.checks.NullChecks
import app.core3.ApplicationComponent
import app.icons.AppIconProvider
import app.provider.ProviderFactory
import app.antivirus2.ErrorReporterProvider
import com.norsavia.antivirus.impl.AntivirusImpl

class ServiceFactory(@JvmField val component: ApplicationComponent, @JvmField val id: Int) : ProviderFactory {
    override fun get(): Any? {
        val component = component
        when (id) {
            0 -> {
                    return AntivirusImpl.getInstance()
                }

            1 -> {
                    return ErrorReporterProvider()
                }

            2 -> {
                    val value = component.coreServiceProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            3 -> {
                    val value = component.provideAndroidForWork()
                    NullChecks.checkProvided(value)
                    return value
                }

            4 -> return component.provideStatusMonitor()
            5 -> {
                    val value = component.provideReports()
                    NullChecks.checkProvided(value)
                    return value
                }

            6 -> return component.provideNotifications()
            7 -> {
                    val value = component.endpointProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            8 -> {
                    val value = component.issuesProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            9 -> {
                    val value = component.kioskProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            10 -> {
                    val androidForWork = component.androidForWorkProvider.get()
                    val context = component.applicationModule.context
                    NullChecks.checkComponent(context)
                    val deviceInfo = component.deviceInfoProvider.get()
                    return AppIconProvider(androidForWork, context, deviceInfo)
                }

            11 -> {
                    val value = component.provideUiState()
                    NullChecks.checkProvided(value)
                    return value
                }

            12 -> return component.context
            13 -> return component.provideScheduler()
            14 -> {
                    val value = component.provideUiState()
                    NullChecks.checkProvided(value)
                    return value
                }

            15 -> {
                    val value = component.provideSettings()
                    NullChecks.checkProvided(value)
                    return value
                }

            16 -> {
                    val value = component.sharedStateProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            17 -> {
                    val value = component.policyProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            18 -> {
                    val value = component.sharedStateProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            19 -> {
                    val value = component.endpointRegistryProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            20 -> {
                    val value = component.commandsProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            21 -> {
                    val value = component.certificatesProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            22 -> {
                    val value = component.licensingProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            23 -> {
                    val value = component.rulesProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            24 -> {
                    val value = component.kioskProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            25 -> return component.provideScanner()
            26 -> {
                    val value = component.syncProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            27 -> {
                    val value = component.accessibilityProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }

            28 -> {
                    val value = component.accessibilityProvider.get()
                    NullChecks.checkProvided(value)
                    return value
                }
            else -> {
                    val value = component.apkDownloaderProvider.get()
                    NullChecks.checkProvided(value)
                    return value
            }
        }
    }
}
