/*
 * This screen shows the current license. onCreate pulls its collaborators from the app component
 * before super.onCreate. onStart registers the activity for activation events and fills the views,
 * and onStop unregisters it. updateLicenseInfo reads the license info from LicenseController. For
 * a defined license type it shows rows for the serial number, type, subscription status, dates,
 * days left and device ID, and for the Undefined type it hides them all and shows a not-available
 * message. Its last step chooses between a close-and-refresh button pair and a single close
 * button.
 */
package com.evvania.activation.gui

import android.os.Bundle
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dorrarex.components.utils.HashUtils
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.ViewIds
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.events.EventHandler
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.licensing.LicenseSubscriptionState
import com.evvania.licensing.LicenseType
import com.evvania.permissions.PermissionListener
import app.concurrency.ExecutorPair
import app.devicepolicy.DevicePolicyWrapper
import javax.inject.Provider
import app.dependency.LazyDependencyFactory
import app.license.ActivationEventHandler
import app.license.LicenseController
import app.license.LicenseEvent
import app.license3.LicenseInfoClickListener
import app.util.LicenseUtils
import strings.StringUtils
import app.monitor.AppSupportHelper
import app.antivirus.TaskRunnable

@java.lang.Deprecated
open class LicenseInfoActivity : BaseAppCompatActivity(), EventHandler {
    @Volatile
    var started = false
    /**
     * These nullable fields are filled in onCreate and later read with !!, so onStart, onEvent or
     * updateLicenseInfo running before onCreate would throw NullPointerException.
     */
    private var presenter: LicenseController? = null
    private var settingsProvider: SettingsProvider? = null
    private var licenseInfoHelper: AppSupportHelper? = null
    private var permissionManager: PermissionListener? = null
    private var deviceIdProvider: Provider<DevicePolicyWrapper>? = null
    private var eventRegistry: ActivationEventHandler? = null
    private var backgroundExecutor: Provider<ExecutorPair>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = KisMainIntents.appComponent
        // deviceIdProvider and backgroundExecutor keep the Provider itself, and get() is called at
        // each use instead of once here.
        activityLifecycleEventEmitter = appComponent.scanEventProvider.get()
        presenter = appComponent.presenterProvider.get()
        settingsProvider = appComponent.settingsProvider.get()
        licenseInfoHelper = AppSupportHelper(5)
        permissionManager = appComponent.newPermissionsHelper()
        deviceIdProvider = appComponent.devicePolicyWrapperProvider
        eventRegistry = appComponent.eventRegistryProvider.get()
        backgroundExecutor = appComponent.backgroundExecutorProvider

        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.license_info_kts)
    }

    /** Every view this screen looks up is in its layout, so a missing one is an error. */
    override fun <T : View> findViewById(id: Int): T =
        super.findViewById<T>(id) ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")

    override fun onStart() {
        super.onStart()
        started = true
        // Registering before the views are filled means an event raised from this point on still
        // reaches onEvent after the screen has been drawn.
        eventRegistry!!.addListener(this)
        updateLicenseInfo()
    }

    override fun onStop() {
        // Undoes the registration made in onStart, so adding and removing the listener stay paired
        // across repeated start and stop cycles.
        eventRegistry!!.removeListener(this)
        started = false
        super.onStop()
    }

    override fun onPause() {
        // Setting RESULT_OK on every pause means any way of leaving the screen that pauses it
        // reports OK to the caller.
        setResult(RESULT_OK)
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles back itself: it sets the result, finishes, and returns true so super.onKeyDown
        // does not also act on the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onEvent(event: Any?) {
        // The cast means a non-null event of another type throws ClassCastException here, while
        // null passes through to the task. The work goes to the primary executor of the
        // ExecutorPair from the provider rather than running inline.
        val licenseEvent = event as LicenseEvent?
        backgroundExecutor!!.get().primaryExecutor.execute(
            TaskRunnable(
                17, this, licenseEvent
            )
        )
    }

    /**
     * Rebuilds the screen from one read of the license info. The info message starts hidden and is
     * shown again only by the expired auto-renew check or by the Undefined branch.
     */
    fun updateLicenseInfo() {
        val licenseInfo = presenter!!.getLicenseInfo()
        findViewById<View>(ViewIds.license_info_message).setVisibility(View.GONE)

        if (licenseInfo.getLicenseType() != LicenseType.Undefined) {
            if (licenseInfo.isAutoRenew()) {
                val expirationTime = licenseInfo.getExpirationTime()
                val appComponent = KisMainIntents.appComponent
                // The provided collection is not used here
                appComponent.licenseCollectionProvider.get()
                // For example, an auto-renew license with expirationTime 1000 ms read at 2000 ms
                // shows the expired message, while expirationTime 3000 ms at the same moment
                // leaves it hidden.
                if (expirationTime < System.currentTimeMillis()) {
                    val messageView = findViewById<TextView>(ViewIds.license_info_message)
                    if (licenseInfo.isAutoRenew()) {
                        messageView.setVisibility(View.VISIBLE)
                        messageView.setText(StringResourceIds.str_license_info_expired)
                    }
                }
            }

            val serialNumberRow = findViewById<View>(ViewIds.license_serial_number_row)
            // The serial row is made visible, and the key text set, only when the key differs from
            // this literal.
            if ("000000000000000000" != licenseInfo.getLicenseKey()) {
                serialNumberRow.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.license_serial_number).setText(licenseInfo.getLicenseKey())
            }
            findViewById<View>(ViewIds.license_type_row).setVisibility(View.VISIBLE)
            // Priority runs expired, then blocked, then plain type. An expired trial shows the
            // trial-expired text even when it is also blocked, and LicenseUtils.isTrial decides
            // which expired text applies.
            val messageId: Int = if (licenseInfo.isExpired()) {
                if (LicenseUtils.isTrial(licenseInfo.getLicenseType())) StringResourceIds.str_license_type_trial_expired else StringResourceIds.str_license_type_commercial_expired
            } else if (licenseInfo.isBlocked()) {
                StringResourceIds.str_license_type_blocked
            } else {
                // The subscription, OEM and Commercial types share the commercial label, and Beta
                // shares the trial label. Undefined and any type not listed get the missed label.
                when (licenseInfo.getLicenseType()) {
                    LicenseType.CommercialSubscriptionUnlimited, LicenseType.CommercialSubscriptionLimited, LicenseType.Oem, LicenseType.Commercial -> StringResourceIds.str_license_type_commercial
                    LicenseType.Testing -> StringResourceIds.str_license_type_testing
                    LicenseType.Beta, LicenseType.Trial -> StringResourceIds.str_license_type_trial
                    LicenseType.Undefined -> StringResourceIds.str_license_type_missed
                    else -> StringResourceIds.str_license_type_missed
                }
            }
            findViewById<TextView>(ViewIds.license_type).setText(getString(messageId))

            // The subscription-status row exists only for the two subscription types, and it is
            // hidden for them when the license is blocked.
            if (licenseInfo.getLicenseType() == LicenseType.CommercialSubscriptionUnlimited || licenseInfo.getLicenseType() == LicenseType.CommercialSubscriptionLimited) {
                if (licenseInfo.isBlocked()) {
                    findViewById<View>(ViewIds.license_subscription_status_row).setVisibility(View.GONE)
                } else {
                    findViewById<View>(ViewIds.license_subscription_status_row).setVisibility(View.VISIBLE)
                    val status = StringBuilder()

                    // SoftCancelled and HardCancelled both read as cancelled. Any other state gets
                    // the undefined text.
                    val subscriptionStatus: Int = when (licenseInfo.getSubscriptionState()) {
                        LicenseSubscriptionState.Active -> StringResourceIds.str_license_info_item_subscription_active_title
                        LicenseSubscriptionState.Paused -> StringResourceIds.str_license_info_item_subscription_paused_title
                        LicenseSubscriptionState.SoftCancelled, LicenseSubscriptionState.HardCancelled -> StringResourceIds.str_license_info_item_subscription_cancelled_title
                        else -> StringResourceIds.str_license_info_item_subscription_undefined
                    }

                    status.append(getString(subscriptionStatus))
                    if (licenseInfo.isActive()) {
                        status.append(" (").append(getString(StringResourceIds.str_license_info_item_grace_term)).append(')')
                    }
                    findViewById<TextView>(ViewIds.license_subscription_status).setText(status.toString())
                }
            } else {
                findViewById<View>(ViewIds.license_subscription_status_row).setVisibility(View.GONE)
            }
            findViewById<View>(ViewIds.license_start_date_row).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.license_start_date).setText(DateUtils.formatDateTime(this, licenseInfo.getStartTime(), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME))

            // The row is shown only when endTime is above 0. Its title reads as the subscription
            // end date for unlimited licenses and as the expire date otherwise.
            val endTime = if (licenseInfo.isActive()) licenseInfo.getEndTime() else licenseInfo.getExpirationTime()
            if (endTime > 0) {
                findViewById<View>(ViewIds.license_expiration_date_row).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.license_expiration_date_title).setText(if (licenseInfo.isUnlimited()) StringResourceIds.str_license_subscription_end_date else StringResourceIds.str_license_expire_date)
                findViewById<TextView>(ViewIds.license_expiration_date).setText(DateUtils.formatDateTime(this, endTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME))
            }

            // Active licenses show days left and other licenses their warning level. Only values
            // from 1 to Int.MAX_VALUE - 1 are shown. For 0, negatives and Int.MAX_VALUE the row
            // keeps its current visibility.
            var daysLeft: Int = if (licenseInfo.isActive()) licenseInfo.getDaysLeft() else licenseInfo.getWarningLevel()
            if (daysLeft > 0 && daysLeft < Int.MAX_VALUE) {
                findViewById<View>(ViewIds.license_days_left_row).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.license_days_left).setText(daysLeft.toString())
            }

            findViewById<View>(ViewIds.license_device_id_row).setVisibility(View.VISIBLE)

            // The device ID is resolved from settings, the permission helper and the current
            // DevicePolicyWrapper. When the general settings turn on the new generation algorithm,
            // the displayed value is the hex string of the ID's MD5 hash instead of the raw ID.
            var deviceId =
                DeviceIdProvider.resolveDeviceId(this, settingsProvider!!, permissionManager, deviceIdProvider!!.get())
            if (settingsProvider!!.getGeneralSettings().isUsingNewDeviceIdGenerationAlgorithm()) {
                deviceId = StringUtils.toHexString(
                    HashUtils.hash(
                        deviceId,
                        "MD5"
                    )
                )
            }

            findViewById<TextView>(ViewIds.license_device_id).setText(deviceId)
        } else {
            // With no defined license type, only the not-available message stays visible and every
            // row is hidden.
            findViewById<TextView>(ViewIds.license_info_message).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.license_info_message).setText(StringResourceIds.str_license_info_not_available)

            findViewById<View>(ViewIds.license_serial_number_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_type_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_subscription_status_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_start_date_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_expiration_date_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_days_left_row).setVisibility(View.GONE)
            findViewById<View>(ViewIds.license_device_id_row).setVisibility(View.GONE)
        }

        val positive: Button = findViewById(ViewIds.dialog_negative_button)
        val negative: Button = findViewById(ViewIds.dialog_positive_button)
        // Subscription types, and licenses that LicenseUtils.canRefresh accepts and that
        // auto-renew, get two buttons: positive shows Close with listener mode 0, and negative
        // shows Refresh with mode 1. Every other license hides positive and uses negative as Close
        // with mode 2.
        if (licenseInfo.getLicenseType() == LicenseType.CommercialSubscriptionUnlimited || licenseInfo.getLicenseType() == LicenseType.CommercialSubscriptionLimited || (LicenseUtils.canRefresh(licenseInfo) && licenseInfo.isAutoRenew())) {
            positive.setVisibility(View.VISIBLE)
            positive.setText(StringResourceIds.str_license_close_button)
            positive.setOnClickListener(LicenseInfoClickListener(this, 0))

            negative.setText(StringResourceIds.str_license_refresh_button)
            negative.setOnClickListener(LicenseInfoClickListener(this, 1))
        } else {
            positive.setVisibility(View.GONE)

            negative.setText(StringResourceIds.str_license_close_button)
            negative.setOnClickListener(LicenseInfoClickListener(this, 2))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
