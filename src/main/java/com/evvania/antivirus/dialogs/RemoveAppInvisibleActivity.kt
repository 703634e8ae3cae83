/*
 * Removes the app named by the "packageName" extra and reports the outcome; the activity itself
 * never shows a layout. onCreate finishes at once with AppRemoved if the package is not installed.
 * Otherwise, when the package is an active device admin, it shows a message and opens the system
 * screen for giving up those rights; when it is not, it starts an uninstall either directly or
 * through startAdminRemoval. onActivityResult drives the rest by request code, and the
 * pendingAdminRequest flag switches it to fallback screens when a launch throws. finishWithResult
 * returns RESULT_OK, fills an optional ResultReceiver and, for a profile owner, forwards the
 * result over profile sync.
 */
package com.evvania.antivirus.dialogs

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.text.Html
import appnames.AppNameProvider
import com.dorrarex.view.BaseAppCompatActivity
import com.fenvevel.remotecontrol.DependencyFactory
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.endpoint.androidforwork.PersonalProfileConnector
import app.log.AppLog as AppLogger
import com.evvania.kmsshared.settings.DetailedThreatInfo
import app.intents.IntentHelper
import app.devicepolicy.DevicePolicyWrapper as DeviceAdminRepository
import appcomponent.AppComponentHolder as DaggerComponentsProvider
import interactors.InteractorHolder
import messages.MessageUtils
import app.messaging.NotificationHelper
import device.id.HardwareIds as PackageUtils
import com.dorrarex.view.StringResourceIds as StringResources
import textutils.StringChecks as AlarmEventWorkerHelper
import com.evvania.endpoint.appcontrol.AppUninstallLauncher as AppUninstaller
import antivirus.dialogs.AppRemovalTask as RemovalCallback
import eventbus.EventPoster

class RemoveAppInvisibleActivity : BaseAppCompatActivity() {
    
    companion object {
        @JvmStatic
        fun createIntent(context: Context, packageName: String): Intent {
            val intent = Intent(context, 
                RemoveAppInvisibleActivity::class.java)
                .putExtra("packageName", packageName)
            IntentHelper.ensureNewTask(context, intent)
            
            if (DaggerComponentsProvider.getAppComponent().taskPolicy().isHiddenFromRecents()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            
            return intent
        }
    }
    
    /**
     * These fields are injected in onCreate before super.onCreate runs.
     */
    lateinit var eventBus: EventPoster

    lateinit var notificationHelper: NotificationHelper
    
    lateinit var profileRepository: dagger.Lazy<PersonalProfileConnector>
    
    lateinit var deviceAdminRepository: dagger.Lazy<DeviceAdminRepository>
    
    lateinit var workProfileSettings: dagger.Lazy<WorkProfileInfo>
    
    lateinit var appNameProvider: dagger.Lazy<AppNameProvider>
    
    /**
     * Read from the intent extra. The admin and uninstall paths use it with !!, so an intent that
     * lacks "packageName" throws there.
     */
    var targetPackageName: String? = null
    var threatInfo: DetailedThreatInfo? = null
    var resultReceiver: ResultReceiver? = null
    /**
     * Set to true only right before onActivityResult is called directly after a launch throws. It
     * sends that call to the fallback branch and is reset on entry.
     */
    var pendingAdminRequest = false
    /**
     * Holds the active admin component of the target package, found in onCreate. The fallback that
     * adds a device admin reuses it.
     */
    var deviceAdminComponent: ComponentName? = null
    
    fun finishWithResult(result: ThreatProcessedResult) {
        // The activity result is always RESULT_OK, whatever happened. AvUserActionDialogActivity
        // checks the install state itself rather than reading this.
        setResult(Activity.RESULT_OK, null)
        
        resultReceiver?.let { receiver ->
            val bundle = Bundle()
            bundle.putBoolean("isAppRemoval", true)
            bundle.putSerializable("threatInfo", threatInfo)
            bundle.putSerializable("processedResult", result)
            // -1 has the same value as Activity.RESULT_OK.
            receiver.send(-1, bundle)
        }
        
        // For example, AppRemoved sends "true" and any other result sends "false".
        if (workProfileSettings.get().isProfileOwner()) {
            val responder = profileRepository.get()
            val isRemoved = result == ThreatProcessedResult.AppRemoved
            
            responder.commandSender.send(
                ProfileSyncCommand(
                    ProfileSyncCommandType.SendWorkProfileRemoveAppResponse, 
                    false),
                isRemoved.toString())
        }
        
        finish()
    }
    
    override fun onActivityResult(requestCode: Int, 
        resultCode: Int, 
        data: Intent?) {
        if (pendingAdminRequest) {
            pendingAdminRequest = false
        } else {
            when (requestCode) {
                // Codes 10, 11 and 12 all come back from screens that manage admin rights. If the
                // admin is still active, the result is AppDeviceAdminRemoveFailed. Otherwise the
                // uninstall starts under code 13.
                10, 11, 12 -> {
                    if (findActiveAdmin(targetPackageName) == null) {
                        val packageName = targetPackageName
                        val repository = deviceAdminRepository.get()
                        // The extra asks the installer to remove the app for every user on the
                        // device, not only the current one.
                        val intent = IntentHelper.createUninstallIntent(repository, packageName!!)
                            .putExtra("android.intent.extra.UNINSTALL_ALL_USERS", true)
                        startActivityForResult(intent, 13)
                    } else {
                        finishWithResult(
                            ThreatProcessedResult.AppDeviceAdminRemoveFailed)
                    }
                    return
                }
                13 -> {
                    val packageName = targetPackageName
                    // The outcome is decided by the install state alone: if the package is gone
                    // the result is AppRemoved; if it is still present the result is
                    // AppNotRemoved.
                    if (!PackageUtils.isPackageInstalled(this, packageName)) {
                        finishWithResult(ThreatProcessedResult.AppRemoved)
                    } else {
                        finishWithResult(ThreatProcessedResult.AppNotRemoved)
                    }
                    return
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            return
        }
        
        // Handle pendingAdminRequest case
        when (requestCode) {
            // First fallback: launches the first activity that handles ADD_DEVICE_ADMIN, given the
            // admin component. Its answer returns under code 11 through the normal branch. If no
            // activity resolves, or the query throws, nothing is launched.
            10 -> {
                val adminComponent = deviceAdminComponent
                val packageManager = packageManager
                
                try {
                    val intent = Intent("android.app.action.ADD_DEVICE_ADMIN")
                    val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
                    
                    if (!resolveInfoList.isNullOrEmpty()) {
                        val resolveInfo = resolveInfoList[0]
                        val newIntent = Intent().apply {
                            component = ComponentName(
                                resolveInfo.activityInfo.packageName, 
                                resolveInfo.activityInfo.name
                            )
                            putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
                        }
                        
                        try {
                            startActivityForResult(newIntent, 11)
                        } catch (e: Exception) {
                            // Another launch failure runs the next fallback at once.
                            pendingAdminRequest = true
                            onActivityResult(11, RESULT_CANCELED, null)
                        }
                    }
                } catch (e: Exception) {
                    // Ignore
                }
            }
            // Last fallback: opens the Settings list of device admins under code 12, and if this
            // launch fails the error is only logged to every sink. When pendingAdminRequest is
            // set, any code other than 10 or 11 throws.
            11 -> {
                val intent = Intent().apply {
                    component = ComponentName(
                        "com.android.settings", 
                        "com.android.settings.DeviceAdminSettings"
                    )
                }
                
                try {
                    startActivityForResult(intent, 12)
                } catch (e: Exception) {
                    val tag = AppLogger.tag("RemoveAppInvisibleActivity")
                    for (sink in AppLogger.getInstance().sinks) {
                        sink.log(tag, "Request device admin rights removal failed.", e)
                    }
                }
            }
            else -> throw IllegalStateException(
                "Request code $requestCode can not be ignored")
        }
    }
    
    /**
     * Pressing back counts as the app not being removed.
     */
    override fun onBackPressed() {
        finishWithResult(ThreatProcessedResult.AppNotRemoved)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = DaggerComponentsProvider.getAppComponent()
        
        profileRepository = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent, 14))
        deviceAdminRepository = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent, 12))
        workProfileSettings = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent, 15))
        appNameProvider = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent, 13))
        
        eventBus = appComponent.eventBus()
        
        notificationHelper = appComponent.notificationHelper()
        
        super.onCreate(savedInstanceState)
        
        threatInfo = intent.getSerializableExtra("threatInfo") as DetailedThreatInfo?
        resultReceiver = intent.getParcelableExtra<ResultReceiver>("resultReceiver")
        targetPackageName = intent.getStringExtra("packageName")
        val packageName = targetPackageName
        
        // On Q and later, every user profile visible to LauncherApps is checked, so an app that
        // exists only in a work profile still counts as installed. Older releases check only
        // through PackageUtils.
        val isApplicationInstalled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val launcherApps = getSystemService(LAUNCHER_APPS_SERVICE) as LauncherApps?
            
            if (launcherApps != null) {
                val profiles = launcherApps.profiles
                var installed = false
                val iterator = profiles.iterator()
                
                // Installed if any user profile has the package
                while (iterator.hasNext() && !installed) {
                    try {
                        val appInfo = launcherApps.getApplicationInfo(packageName!!, 0, iterator.next())
                        if (appInfo != null) {
                            installed = true
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // Ignore
                    }
                }
                installed
            } else {
                // With no LauncherApps service the package is treated as not installed, so the
                // activity finishes with AppRemoved.
                false
            }
        } else {
            PackageUtils.isPackageInstalled(this, packageName)
        }
        
        if (!isApplicationInstalled) {
            finishWithResult(ThreatProcessedResult.AppRemoved)
        } else {
            val isWorkProfileThreat = intent.getBooleanExtra("isWorkProfileThreat", false)
            deviceAdminComponent = findActiveAdmin(targetPackageName)
            
            if (deviceAdminComponent == null) {
                // Without an active admin: a work profile threat goes through startAdminRemoval if
                // this app is profile owner, and otherwise uninstalls directly under code 13. A
                // threat outside the work profile always goes through startAdminRemoval.
                if (isWorkProfileThreat) {
                    val profileEnabled = workProfileSettings.get().isProfileOwner()
                    
                    if (profileEnabled) {
                        startAdminRemoval(targetPackageName)
                    } else {
                        val packageName = targetPackageName
                        val repository = deviceAdminRepository.get()
                        val intent = IntentHelper.createUninstallIntent(repository, packageName!!)
                            .putExtra("android.intent.extra.UNINSTALL_ALL_USERS", true)
                        startActivityForResult(intent, 13)
                    }
                } else {
                    startAdminRemoval(targetPackageName)
                }
            } else {
                val appNameProvider = appNameProvider.get()
                val packageName = targetPackageName
                val appName = appNameProvider.getAppName(packageName)
                
                // Falls back to the package name when the app name is null or empty.
                val displayName = if (AlarmEventWorkerHelper.isNullOrEmpty(appName)) {
                    packageName
                } else {
                    appName
                }
                
                val message = Html.fromHtml(
                    getString(
                        StringResources.av_remove_device_admin_rights_msg,
                        displayName))
                
                MessageUtils.showMessage(this, notificationHelper, message)
                
                val adminComponent = deviceAdminComponent
                val intent = Intent().apply {
                    // Opens the system screen for this admin component, where the user can
                    // deactivate it before the uninstall.
                    component = ComponentName(
                        "com.android.settings", 
                        "com.android.settings.DeviceAdminAdd"
                    )
                    putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
                }
                
                try {
                    // This screen answers with code 10; a launch failure instead runs the fallback
                    // in onActivityResult.
                    startActivityForResult(intent, 10)
                } catch (e: Exception) {
                    // Sends the synchronous call below into the fallback branch for code 10.
                    pendingAdminRequest = true
                    onActivityResult(10, RESULT_CANCELED, null)
                }
            }
        }
    }
    
    /**
     * Returns the first active admin whose package equals packageName. It returns null when there
     * are no active admins or no match, and a null packageName never matches.
     */
    fun findActiveAdmin(packageName: String?): ComponentName? {
        val devicePolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        
        devicePolicyManager.activeAdmins?.let { admins ->
            for (component in admins) {
                if (component.packageName == packageName) {
                    return component
                }
            }
        }
        return null
    }
    
    /**
     * Builds an AppUninstaller from the device policy wrapper and the device owner uninstaller,
     * with a context supplied through a RemovalCallback, then starts the uninstall. The 13 passed
     * here is the same value this class uses for uninstall requests.
     */
    fun startAdminRemoval(packageName: String?) {
        val callback = RemovalCallback(this, 0)
        val appComponent = DaggerComponentsProvider.getAppComponent()
        
        val factory = InteractorHolder(
            AppUninstaller(
                appComponent.devicePolicyWrapper(),
                appComponent.deviceOwnerAppControlUninstaller(),
                { callback.invoke() as Context }),
            18)
        
        val adminRemovalCallback = RemovalCallback(this, 1)
        (factory.delegate as AppUninstaller).launchUninstall(packageName!!, adminRemovalCallback, 13)
    }
}
