package com.evvania.kmsshared

import android.accessibilityservice.AccessibilityService
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import accessibility2.AccessibilityDispatcher
import accessibility2.AccessibilityUtils
import accessibility2.EventListener
import app.concurrency.ExecutorPair
import app.delegate.DelegateHolder
import provisioning.ClassNameMatcher
import com.dorrarex.view.BoolResources
import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.settings.Settings
import com.evvania.resources.ResourceObserverManager
import com.evvania.resources.ResourceText
import lockscreen.UnlockWarningTracker
import screens.BlockedScreenTexts
import app.strings.StringUtils2
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Accessibility listener that watches the settings, installer, safety center and system UI
 * screens. It acts only once setup is completed and while uninstall is not allowed. When one of
 * those screens concerns this application, it hands a block task to the primary executor.
 */
class AccessibilityBlocker(
    val context: Context,
    val settings: Settings,
    val controller: AccessibilityProtectionHandler,
    val exemptionChecker: UnlockWarningTracker,
    val settingsRefresher: ProfileSession,
    val executor: ExecutorPair,
    resourceObserverManager: ResourceObserverManager,
) : EventListener {

    /**
     * Set when a block task is queued. While it is true, further blockScreen calls are dropped, so
     * a burst of events cannot queue a second task.
     */
    val running: AtomicBoolean
    /**
     * Built from the short app name and the tablet flag, and holds the last matched settings class
     * name.
     */
    val classNameMatcher: ClassNameMatcher
    val windowTracker: DelegateHolder?

    init {
        running = AtomicBoolean()
        classNameMatcher = ClassNameMatcher(
            this.context.getString(StringResourceIds.app_name_short),
            this.context.resources.getBoolean(BoolResources.isTablet)
        )
        // The window-title scan exists only above API 33. Below that, windowTracker stays null and
        // onAccessibilityEvent skips the scan.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            val holder = DelegateHolder()
            val resourceText = ResourceText()
            // Starts empty, so the window-title scan is skipped until the registered observer
            // supplies non-empty text.
            resourceText.text = ""
            holder.delegate = resourceText
            resourceObserverManager.addListener(resourceText)
            windowTracker = holder
        } else {
            windowTracker = null
        }
    }

    fun blockScreen(
        service: AccessibilityService,
        screenType: Int,
        isDeviceAdminScreen: Boolean,
        isSettingsScreen: Boolean
    ) {
        // The blocked flag is checked first, so running is left untouched when blocking is already
        // in effect.
        if (!settings.generalSettings.isBlocked
            && running.compareAndSet(false, true)
        ) {
            // ClientKeyManager takes isSettingsScreen before isDeviceAdminScreen, the reverse of
            // this method's parameter order.
            executor.primaryExecutor.execute(
                ClientKeyManager(
                    this, service, screenType, isSettingsScreen, isDeviceAdminScreen
                )
            )
        }
    }

    override fun onAccessibilityEvent(
        service: AccessibilityService,
        event: AccessibilityEvent
    ) {
        // All four must hold: wizard completed, uninstall not allowed, no recent unlock, and
        // keyguard not locked. A missing KeyguardManager counts as unlocked, because only an
        // explicit true fails the last check.
        val subSettingsFilter =
            settings.wizardSettings.isCompleted &&
            !settings.systemManagementSettings.isUninstallAllowed &&
            !exemptionChecker.isRecentlyUnlocked() &&
            ((context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)
                ?.isKeyguardLocked != true)
        if (subSettingsFilter) {
            // Runs for every event that passes the filter, before any screen check.
            settingsRefresher.refresh()
            if (windowTracker != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                when (event.eventType) {
                    // Only these three event types trigger the window scan; other types fall
                    // through to the package checks.
                    32, 2048, AccessibilityEvent.TYPE_WINDOWS_CHANGED -> {
                        val resourceText = windowTracker.delegate as ResourceText
                        if (resourceText.text.length != 0) {
                            val windowList =
                                AccessibilityUtils.getWindowList(service)
                            val iterator = windowList.iterator()
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break
                                }
                                val windowInfo = iterator.next()
                                // A focused, active window whose title equals the observed text
                                // blocks at once and ends handling for this event.
                                if (windowInfo.type == 1 && windowInfo.isActive && windowInfo.isFocused && windowInfo.title == resourceText.text) {
                                    blockScreen(service, 1, false, false)
                                    return
                                }
                            }
                        }
                    }
                }
            }
            val packageName = event.packageName
            // An event without a package revokes the allowance to open accessibility settings and
            // stops here.
            if (packageName == null) {
                val systemManagementSettings = settings.systemManagementSettings
                if (systemManagementSettings.isAllowAccessAccessibilitySettings) {
                    systemManagementSettings.edit()
                        .setAllowAccessAccessibilitySettings(false)
                        .commitWithoutEvent()
                }
                return
            }
            // Proceeds for the settings package, or on LG and Samsung for their vendor
            // accessibility packages. The run block yields false only in that vendor case, hence
            // the negation. Locale.ROOT keeps the manufacturer comparison independent of the
            // device locale.
            if (packageName.toString().startsWith("com.android.settings")
                || !run {
                    val lowerCase =
                        Build.MANUFACTURER.lowercase(Locale.ROOT)
                    when (lowerCase) {
                        "lge" -> {
                            return@run !AccessibilityUtils.eventPackageContains(
                                event,
                                "settingsaccessibility"
                            )
                        }

                        "samsung" -> {
                            return@run !AccessibilityUtils.eventPackageContains(
                                event,
                                "com.samsung.accessibility"
                            )
                        }

                        else -> {
                            return@run true
                        }
                    }
                }
            ) {
                // A null class name becomes empty and matches no entry.
                val className =
                    event.className?.toString() ?: ""
                val classNames =
                    ClassNameMatcher.CLASS_NAMES
                val length = classNames.size
                var index = 0
                // Remember which known settings screen the event came from
                while (true) {
                    if (index >= length) {
                        break
                    }
                    if (className == classNames[index]) {
                        // This method only sets matchedClassName and never clears it, so isMatched
                        // stays true for later events once any known class was seen.
                        classNameMatcher.matchedClassName = classNames[index]
                        break
                    }
                    index++
                }
                if (classNameMatcher.isMatched()) {
                    val eventSource = event.source
                    // The accessibility page check applies to SubSettings screens, to vendor
                    // accessibility packages, or to any screen on a tablet.
                    if (AccessibilityUtils.containsIgnoreCase(event.className, "SubSettings")
                        || !run {
                            val lowerCase2 =
                                Build.MANUFACTURER.lowercase(Locale.ROOT)
                            when (lowerCase2) {
                                "lge" -> {
                                    return@run !AccessibilityUtils.eventPackageContains(
                                        event,
                                        "settingsaccessibility"
                                    )
                                }

                                "samsung" -> {
                                    return@run !AccessibilityUtils.eventPackageContains(
                                        event,
                                        "com.samsung.accessibility"
                                    )
                                }

                                else -> {
                                    return@run true
                                }
                            }
                        }
                        || classNameMatcher.isTablet
                    ) {
                        val string =
                            context.getString(StringResourceIds.accessibility_description)
                        val appName = classNameMatcher.appName
                        val eventText = AccessibilityUtils.getEventText(event)
                        // The page counts as this app's service page when the event text names the
                        // app or the source node shows the accessibility description.
                        if (AccessibilityUtils.containsIgnoreCase(
                                eventText,
                                appName
                            ) || AccessibilityUtils.hasNodeWithText(eventSource, string)
                        ) {
                            // The service component is looked up once and cached in BlockedScreenTexts for later
                            // events.
                            val componentName = BlockedScreenTexts.serviceComponent ?: run {
                                val serviceComponent =
                                    AccessibilityDispatcher.getInstance(context).serviceComponent
                                BlockedScreenTexts.serviceComponent = serviceComponent
                                serviceComponent
                            }
                            // Blocks only while the service is enabled and opening accessibility
                            // settings has not been allowed. Either way, the remaining checks are
                            // skipped for this event.
                            if (AccessibilityUtils.isServiceEnabledInSettings(context, componentName)
                                && !settings.systemManagementSettings.isAllowAccessAccessibilitySettings
                            ) {
                                blockScreen(service, 1, false, true)
                            }
                            return
                        }
                    }
                }
                // Events without a source node end here. Past this point the node is recycled in
                // finally on every path.
                val sourceNode = AccessibilityUtils.getEventSource(event) ?: return
                try {
                    // Device admin activation screen that names this app, while admin is already
                    // active.
                    if (DeviceAdminChecker.isAdminActive(context) && classNameMatcher.isMatched() && AccessibilityUtils.containsIgnoreCase(
                            event.className,
                            "DeviceAdminAdd"
                        ) && AccessibilityUtils.hasNodeWithText(
                            sourceNode,
                            classNameMatcher.appName
                        )
                    ) {
                        blockScreen(service, 1, false, true)
                    } else {
                        var handled = false
                        if (AccessibilityUtils.containsIgnoreCase(
                                event.packageName,
                                "android.packageinstaller"
                            )
                        ) {
                            // The app name is loaded lazily and cached in BlockedScreenTexts.
                            if (BlockedScreenTexts.appName == null) {
                                BlockedScreenTexts.appName =
                                    context.getString(StringResourceIds.app_name_short)
                            }
                            if (AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.appName)) {
                                blockScreen(service, 1, false, true)
                                handled = true
                            }
                        }
                        if (!handled) {
                            // Settings and system UI strings are looked up lazily and cached. A
                            // null result is retried on the next event, while an empty result is
                            // cached and disables that check.
                            if (BlockedScreenTexts.safetyCenterTitle == null) {
                                BlockedScreenTexts.safetyCenterTitle = BlockedScreenTexts.lookupResourceString(
                                    context,
                                    "com.android.settings",
                                    "safety_center_title"
                                )
                            }
                            val isSafetyCenter: Boolean
                            if (StringUtils2.isNullOrEmpty(BlockedScreenTexts.safetyCenterTitle)) {
                                isSafetyCenter = false
                            } else {
                                if (BlockedScreenTexts.safetyCenterTitle == null) {
                                    BlockedScreenTexts.safetyCenterTitle = BlockedScreenTexts.lookupResourceString(
                                        context,
                                        "com.android.settings",
                                        "safety_center_title"
                                    )
                                }
                                isSafetyCenter = AccessibilityUtils.containsIgnoreCase(
                                    AccessibilityUtils.getEventText(event),
                                    BlockedScreenTexts.safetyCenterTitle
                                )
                            }
                            if (isSafetyCenter) {
                                // Safety center uses screen type 2; every other block in this
                                // method uses 1.
                                blockScreen(service, 2, false, true)
                            } else {
                                if (BlockedScreenTexts.applicationInfoLabel == null) {
                                    BlockedScreenTexts.applicationInfoLabel = BlockedScreenTexts.lookupResourceString(
                                        context,
                                        "com.android.settings",
                                        "application_info_label"
                                    )
                                }
                                // App info screen of this application with the uninstall button
                                var isAppInfoScreen = false
                                // The app info screen needs non-empty label and uninstall strings,
                                // a SubSettings class, and source nodes showing the label, the
                                // uninstall text and the app name.
                                if (!StringUtils2.isNullOrEmpty(BlockedScreenTexts.applicationInfoLabel)) {
                                    if (BlockedScreenTexts.uninstallText == null) {
                                        BlockedScreenTexts.uninstallText = BlockedScreenTexts.lookupResourceString(
                                            context,
                                            "com.android.settings",
                                            "uninstall_text"
                                        )
                                    }
                                    if (!StringUtils2.isNullOrEmpty(BlockedScreenTexts.uninstallText)
                                        && AccessibilityUtils.containsIgnoreCase(
                                            event.className, "SubSettings"
                                        )
                                    ) {
                                        if (BlockedScreenTexts.applicationInfoLabel == null) {
                                            BlockedScreenTexts.applicationInfoLabel = BlockedScreenTexts.lookupResourceString(
                                                context,
                                                "com.android.settings",
                                                "application_info_label"
                                            )
                                        }
                                        if (AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.applicationInfoLabel)) {
                                            if (BlockedScreenTexts.uninstallText == null) {
                                                BlockedScreenTexts.uninstallText = BlockedScreenTexts.lookupResourceString(
                                                    context,
                                                    "com.android.settings",
                                                    "uninstall_text"
                                                )
                                            }
                                            if (AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.uninstallText)) {
                                                if (BlockedScreenTexts.appName == null) {
                                                    BlockedScreenTexts.appName =
                                                        context.getString(StringResourceIds.app_name_short)
                                                }
                                                isAppInfoScreen =
                                                    AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.appName)
                                            }
                                        }
                                    }
                                }
                                // Blocks only if BlockedScreenTexts.isAdminAppInstalled also holds.
                                if (isAppInfoScreen && BlockedScreenTexts.isAdminAppInstalled(context)) {
                                    blockScreen(service, 1, false, true)
                                } else {
                                    if (BlockedScreenTexts.manageDeviceAdmin == null) {
                                        BlockedScreenTexts.manageDeviceAdmin = BlockedScreenTexts.lookupResourceString(
                                            context,
                                            "com.android.settings",
                                            "manage_device_admin"
                                        )
                                    }
                                    // Device admin apps screen that lists this application
                                    var isDeviceAdminScreen = false
                                    if (!StringUtils2.isNullOrEmpty(BlockedScreenTexts.manageDeviceAdmin)
                                        && AccessibilityUtils.containsIgnoreCase(
                                            event.className, "SubSettings"
                                        )
                                    ) {
                                        if (BlockedScreenTexts.manageDeviceAdmin == null) {
                                            BlockedScreenTexts.manageDeviceAdmin = BlockedScreenTexts.lookupResourceString(
                                                context,
                                                "com.android.settings",
                                                "manage_device_admin"
                                            )
                                        }
                                        if (AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.manageDeviceAdmin)) {
                                            if (BlockedScreenTexts.appName == null) {
                                                BlockedScreenTexts.appName =
                                                    context.getString(StringResourceIds.app_name_short)
                                            }
                                            isDeviceAdminScreen =
                                                AccessibilityUtils.hasNodeWithText(sourceNode, BlockedScreenTexts.appName)
                                        }
                                    }
                                    if (isDeviceAdminScreen && BlockedScreenTexts.isAdminAppInstalled(context)) {
                                        // Only this branch passes isDeviceAdminScreen as true.
                                        blockScreen(service, 1, true, true)
                                    } else {
                                        if (BlockedScreenTexts.screenPinningDescription == null) {
                                            BlockedScreenTexts.screenPinningDescription = BlockedScreenTexts.lookupResourceString(
                                                context,
                                                "com.android.systemui",
                                                "screen_pinning_description"
                                            )
                                        }
                                        var isScreenPinning = false
                                        // Screen pinning prompt: the system UI package, with a
                                        // source showing the pinning description.
                                        if (!StringUtils2.isNullOrEmpty(BlockedScreenTexts.screenPinningDescription)
                                            && AccessibilityUtils.containsIgnoreCase(
                                                event.packageName,
                                                "com.android.systemui"
                                            )
                                        ) {
                                            if (BlockedScreenTexts.screenPinningDescription == null) {
                                                BlockedScreenTexts.screenPinningDescription = BlockedScreenTexts.lookupResourceString(
                                                    context,
                                                    "com.android.systemui",
                                                    "screen_pinning_description"
                                                )
                                            }
                                            isScreenPinning =
                                                AccessibilityUtils.hasNodeWithText(
                                                    sourceNode,
                                                    BlockedScreenTexts.screenPinningDescription
                                                )
                                        }
                                        if (isScreenPinning) {
                                            blockScreen(service, 1, false, true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // An IllegalStateException from recycle is swallowed, so it cannot replace an
                    // exception thrown in the try block.
                    try {
                        sourceNode.recycle()
                    } catch (e: IllegalStateException) {
                        // ignore recycle failure
                    }
                }
            } else {
                // Events from any other package revoke the allowance, so it lasts only until the
                // first event outside settings or the vendor accessibility package.
                val systemManagementSettings = settings.systemManagementSettings
                if (systemManagementSettings.isAllowAccessAccessibilitySettings) {
                    systemManagementSettings.edit()
                        .setAllowAccessAccessibilitySettings(false)
                        .commitWithoutEvent()
                }
            }
        }
    }
}
