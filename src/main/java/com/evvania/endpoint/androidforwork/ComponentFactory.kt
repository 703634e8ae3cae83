/*
 * Builds one of many injectable objects behind a single Dagger factory, choosing the object by the
 * integer type fixed at construction. Each call to get asks contextProvider for one dependency,
 * casts it to what the chosen branch needs, and constructs a new instance. The provider paired
 * with a type must therefore yield the matching class, or the cast throws ClassCastException. Some
 * branches depend on others: type 10 expects the PolicyFilePreferences that type 9 makes, and type
 * 12 expects the KeyedEventRepositoryImpl from type 7. Two branches also start Firebase and switch
 * off its crash or performance collection before returning.
 */
package com.evvania.endpoint.androidforwork

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.evvania.endpoint.appcontrol.AppControlEvent
import com.evvania.endpoint.certificate.CertificateEventSource
import com.evvania.endpoint.compliance.ComplianceBusEvent
import com.evvania.endpoint.compliance.OneTimeReactionStore
import com.evvania.events.EventBase
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.ProtectionEvent
import com.evvania.events.ScanEvent
import com.evvania.files.PolicyFilePreferences
import com.evvania.files.PolicyFileRepository
import com.evvania.issues.AndroidEventEmitterHolder
import com.evvania.issues.IssuesEventSource
import com.evvania.kmsshared.IssuesHolder
import com.evvania.kmsshared.NetworkAvailabilityChecker
import com.evvania.kmsshared.reports.ManagedReportsConfig
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.BackgroundActivityPermissionRepositoryImpl
import com.evvania.permissions.BackgroundActivityPermissionStarter
import com.evvania.permissions.autorevoke.AutoRevokePermissionsRepository
import com.evvania.resources.ContextResources
import com.evvania.resources.ResourceProvider
import com.evvania.settings.SimplePreferences
import components.EmptyComponent
import app.download.cache.DownloadInfoPrefs
import app.galrevan.ManagedConfigurationsController
import admin.message.DelayedMessageStore
import app.crash.CrashDetector as CrashReporter
import app.performance.PerformanceMonitor
import app.permissions.PermissionUtils
import app.settings.bridge.SettingsRepositoryImpl
import storage2.FileStorage

//0 = ProfileOwnerLockerPrefs (Context)
//1 = ContextHolder (Context)
//2 = AppControlEvent (EventBase)
//3 = CertificateEventSource (EventBase)
//4 = ComplianceBusEvent (EventBase)
//5 = OneTimeReactionStore (Context)
//6 = ScanEvent (EventBase)
//7 = KeyedEventRepositoryImpl (EventBase)
//8 = ProtectionEvent (EventBase)
//9 = PolicyFilePreferences (Context)
//10 = PolicyFileRepository (PolicyFilePreferences)
//11 = IssuesEventSource (EventBase)
//12 = AndroidEventEmitterHolder (KeyedEventRepositoryImpl)
//13 = NetworkAvailabilityChecker (Context)
//14 = IssuesHolder (lazy dependency)
//15 = ManagedReportsConfig (ManagedConfigurationsController)
//16 = BackgroundActivityPermissionRepositoryImpl (Context)
//17 = BackgroundActivityPermissionStarter (Context)
//18 = AutoRevokePermissionsRepository (Context)
//19 = ContextResources (Context)
//20 = ResourceProvider (Context)
//21 = SimplePreferences (Context)
//22 = DelayedMessageStore (Context)
//23 = EmptyComponent ()
//24 = CrashReporter (), disables Crashlytics collection
//25 = PerformanceMonitor (), disables performance collection
//26 = PermissionUtils (Context)
//27 = SettingsRepositoryImpl (Settings)
//28 = FileStorage (Context)
//else = DownloadInfoPrefs (Context)
class ComponentFactory(val contextProvider: javax.inject.Provider<Any>, val type: Int) : dagger.internal.Factory<Any> {
    /**
     * Dispatches on type and keeps no cache of its own, so two calls with type 21 give two
     * separate SimplePreferences objects. Any type outside the numbered branches, such as 29 or
     * -1, reaches the final branch instead of failing.
     */
    override fun get(): Any {
        when (type) {
            0 -> {
                // Most branches have this shape: one provider call, one cast, and a constructor
                // call with that single argument.
                val context = contextProvider.get() as Context
                return ProfileOwnerLockerPrefs(context)
            }
            1 -> {
                val context = contextProvider.get() as Context
                return ContextHolder(context)
            }
            2 -> {
                // The event branches (2, 3, 4, 6, 7, 8, 11) all take an EventBase as input, and
                // each wraps whatever event base the provider supplies.
                val v = contextProvider.get() as EventBase
                return AppControlEvent(v)
            }
            3 -> {
                val v = contextProvider.get() as EventBase
                return CertificateEventSource(v)
            }
            4 -> {
                val v = contextProvider.get() as EventBase
                return ComplianceBusEvent(v)
            }
            5 -> {
                val context = contextProvider.get() as Context
                return OneTimeReactionStore(context)
            }
            6 -> {
                val v = contextProvider.get() as EventBase
                return ScanEvent(v)
            }
            7 -> {
                val v = contextProvider.get() as EventBase
                return KeyedEventRepositoryImpl(v)
            }
            8 -> {
                val v = contextProvider.get() as EventBase
                return ProtectionEvent(v)
            }
            9 -> {
                val context = contextProvider.get() as Context
                return PolicyFilePreferences(context)
            }
            10 -> {
                val preferences = contextProvider.get() as PolicyFilePreferences
                return PolicyFileRepository(preferences)
            }
            11 -> {
                val v = contextProvider.get() as EventBase
                return IssuesEventSource(v)
            }
            12 -> {
                val repository = contextProvider.get() as KeyedEventRepositoryImpl
                return AndroidEventEmitterHolder(repository)
            }
            13 -> {
                val context = contextProvider.get() as Context
                return NetworkAvailabilityChecker(context)
            }
            14 -> {
                // The provider is not called yet here. DoubleCheck.lazy wraps it, so IssuesHolder
                // pulls the dependency on its first get and receives the same object on later
                // calls; the value is never cast in this branch.
                val lazyDependency = dagger.internal.DoubleCheck.lazy(contextProvider)
                return IssuesHolder(lazyDependency)
            }
            15 -> {
                val managedConfigurationsController = contextProvider.get() as ManagedConfigurationsController
                return ManagedReportsConfig(managedConfigurationsController)
            }
            16 -> {
                val context = contextProvider.get() as Context
                return BackgroundActivityPermissionRepositoryImpl(context)
            }
            17 -> {
                val context = contextProvider.get() as Context
                return BackgroundActivityPermissionStarter(context)
            }
            18 -> {
                val context = contextProvider.get() as Context
                return AutoRevokePermissionsRepository(context)
            }
            19 -> {
                val context = contextProvider.get() as Context
                return ContextResources(context)
            }
            20 -> {
                val context = contextProvider.get() as Context
                return ResourceProvider(context)
            }
            21 -> {
                val context = contextProvider.get() as Context
                return SimplePreferences(context)
            }
            22 -> {
                val context = contextProvider.get() as Context
                return DelayedMessageStore(context)
            }
            23 -> {
                contextProvider.get() as Context
                return EmptyComponent()
            }
            24 -> {
                val context = contextProvider.get() as Context
                val crashReporter = CrashReporter()
                // The default FirebaseApp is set up from the context before Crashlytics is looked
                // up, because FirebaseCrashlytics.getInstance works against the default app. The
                // CrashReporter is already built and does not depend on the outcome.
                FirebaseApp.initializeApp(context)
                var crashlytics: FirebaseCrashlytics? = null
                // a missing Crashlytics instance is tolerated
                try {
                    crashlytics = FirebaseCrashlytics.getInstance()
                } catch (e: NullPointerException) {
                }
                // The ?. call skips the switch when no instance was obtained; otherwise collection
                // is turned off. The same reporter is returned in both cases.
                crashlytics?.setCrashlyticsCollectionEnabled(false)
                return crashReporter
            }
            25 -> {
                val context = contextProvider.get() as Context
                val performanceMonitor = PerformanceMonitor()
                // This follows the same order as the crash branch: the default FirebaseApp comes
                // first, so FirebasePerformance.getInstance has an app to attach to.
                FirebaseApp.initializeApp(context)
                var performance: FirebasePerformance? = null
                // a missing performance instance is tolerated
                try {
                    performance = FirebasePerformance.getInstance()
                } catch (e: NullPointerException) {
                }
                // Performance collection is disabled only when an instance came back; the monitor
                // is returned either way.
                performance?.setPerformanceCollectionEnabled(false)
                return performanceMonitor
            }
            26 -> {
                val context = contextProvider.get() as Context
                return PermissionUtils(context)
            }
            27 -> {
                val settings = contextProvider.get() as Settings
                return SettingsRepositoryImpl(settings)
            }
            28 -> {
                val context = contextProvider.get() as Context
                return FileStorage(context)
            }
            else -> {
                val context = contextProvider.get() as Context
                return DownloadInfoPrefs(context)
            }
        }
    }

}
