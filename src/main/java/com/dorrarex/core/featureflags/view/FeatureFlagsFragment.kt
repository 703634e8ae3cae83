/*
 * Runs a debug screen that lists feature flags with their current on/off state and offers
 * switches, radios, text inputs and buttons for debug overrides and diagnostic actions. onAttach
 * fills the dependency fields from the app component, onCreateView inflates the layout and builds
 * the binding, and onViewCreated populates the flag list, restores saved debug values into the
 * inputs and attaches listeners. Those listener objects are handed this fragment, and some also
 * the binding, to reach its fields and helpers. onPause writes three text inputs back into the
 * debugOptions preferences that onViewCreated reads, so the two methods must agree on keys and
 * sentinel values. The fields must be set before any callback that reads them, which the fragment
 * lifecycle order provides.
 */
package com.dorrarex.core.featureflags.view

import antivirus.AccessibilityController
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appdata.AppDataInteractor
import app.inventory.AppListProvider
import dagger.internal.Preconditions as ArgumentChecks
import com.dorrarex.core.featureflags.DebugOptions
import com.dorrarex.core.featureflags.DebugOptions.KpsnUsageMode
import com.dorrarex.core.featureflags.Feature as FeatureFlagClass
import com.evvania.KisMainIntents
import com.evvania.R
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.endpoint.compliance.ComplianceBusEvent
import com.evvania.endpoint.compliance.PolicyChecker
import com.evvania.endpoint.compliance.PolicyParameters
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PunishmentRule
import com.evvania.endpoint.compliance.PunishmentType
import com.evvania.files.PolicyFilePreferences
import com.evvania.files.PolicyFileRepository
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.devicepolicy.DevicePolicyWrapper
import app.wifi.WifiCertificatesRepository
import app.savedstate.AlertBuilder
import app.featureflags.FeatureFlagsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.factory.KsnSettingsManager
import mdm.samsung.ListFactory
import app.services.MobileServicesInteractor
import restrictions.RestrictionsInteractor
import com.evvania.events.ScanEvent as ScanEvents
import app.antivirus.rtp.RealTimeThreatHandler
import app.antivirus.AbstractThreatHandler
import checks.CheckTask
import viewbindings.FragmentFeatureTogglesBinding
import views.ChildViews as ViewLookup
import java.lang.ref.WeakReference
import com.dorrarex.core.featureflags.view.FeatureFlagEntries.flagEntries

/**
 * Holds its collaborators in public lateinit fields rather than constructor parameters. Every
 * field except binding and featuresAdapter is assigned in onAttach, binding in onCreateView and
 * featuresAdapter in onViewCreated. Reading any of them before its assignment throws
 * UninitializedPropertyAccessException.
 */
class FeatureFlagsFragment : Fragment() {
    /**
     * Assigned in onCreateView. onViewCreated, onPause and updateServicesProviderText all read it,
     * so none of them may run before the view is created.
     */
    lateinit var binding: FragmentFeatureTogglesBinding
    /**
     * Recreated on every onViewCreated call, and the feature list is loaded into it there.
     */
    lateinit var featuresAdapter: FeatureFlagsAdapter
    /**
     * Its preferences store every debug key this screen reads back in onViewCreated and writes in
     * onPause.
     */
    lateinit var debugOptions: DebugOptions
    lateinit var featureFlagsRepository: FeatureFlagsRepository
    lateinit var mobileServicesInteractor: MobileServicesInteractor
    lateinit var ksnProxySettingsInteractor: KsnSettingsManager
    lateinit var deviceAdminRepository: DevicePolicyWrapper
    /**
     * Wrapped so the dependency is resolved on the first get() and cached. That get() happens only
     * inside the Wi-Fi dump condition in onViewCreated.
     */
    lateinit var workProfileInfoProvider: Lazy<WorkProfileInfo>
    lateinit var scanEvents: ScanEvents
    lateinit var hdsStubInteractor: RealTimeThreatHandler
    lateinit var scanActionProvider: AbstractThreatHandler
    lateinit var dnsConnectivityController: CheckTask
    lateinit var licenseInteractor: AccessibilityController
    lateinit var complianceEventEmitter: ComplianceBusEvent
    lateinit var installedAppsInfoProvider: AppListProvider
    lateinit var settingsProvider: SettingsProvider
    lateinit var restrictionsInteractor: RestrictionsInteractor
    lateinit var appDataInteractor: AppDataInteractor
    /**
     * Built directly from the application context in onAttach instead of coming from a provider.
     */
    internal lateinit var policyFileManagerRepository: PolicyFileRepository
    /**
     * Built in onAttach around the repository held by the certificate repository provider's
     * instance.
     */
    lateinit var wifiCertificatesRepo: WifiCertificatesRepository

    /**
     * Fetches every dependency before calling super.onAttach. Each provider's get() runs again on
     * every attach, so reattaching the fragment replaces all these fields with fresh lookups.
     */
    override fun onAttach(context: Context) {
        val sInObj = KisMainIntents.appComponent
        featureFlagsRepository = sInObj.newFeatureFlagsRepository()
        mobileServicesInteractor = sInObj.mobileServicesInteractorProvider.get()
        ksnProxySettingsInteractor = sInObj.ksnSettingsManagerProvider.get()
        debugOptions = sInObj.debugOptionsProvider.get()
        deviceAdminRepository = sInObj.newNotificationHelper()
        // DoubleCheck.lazy defers resolution until the first get() and then returns the same
        // instance on later calls.
        workProfileInfoProvider = DoubleCheck.lazy(sInObj.workProfileInfoDependency)
        scanEvents = sInObj.scanEventsProvider.get()
        hdsStubInteractor = sInObj.realTimeThreatHandlerProvider.get()
        scanActionProvider = sInObj.scanThreatHandlerProvider.get()
        dnsConnectivityController = sInObj.dnsConnectivityControllerProvider.get()
        licenseInteractor = sInObj.accessibilityControllerProvider.get()
        complianceEventEmitter = sInObj.complianceBusEventProvider.get()
        installedAppsInfoProvider = sInObj.appListProvider.get()
        settingsProvider = sInObj.settingsProvider.get()
        restrictionsInteractor = sInObj.restrictionsInteractorProvider.get()
        appDataInteractor = sInObj.appDataInteractorProvider.get()
        wifiCertificatesRepo = WifiCertificatesRepository(sInObj.certificateRepositoryProvider.get().repository)
        val appContext = sInObj.serviceLocator.context
        // Throws NullPointerException when the service locator has no context, which aborts
        // onAttach before the policy file repository is built and before super.onAttach runs.
        ArgumentChecks.checkNotNull(appContext)
        policyFileManagerRepository = PolicyFileRepository(PolicyFilePreferences(appContext))
        // The superclass is notified only after all fields are set.
        super.onAttach(context)
    }

    /**
     * Inflates the layout without attaching it to the container, because the fragment manager adds
     * the returned view itself. The root must be a NestedScrollView, or the cast at the binding
     * call throws ClassCastException. Lookups whose result is not stored, such as titles, labels
     * and the option containers, only check that the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.layout_feature_toggles, container, false)
        // Each required child is looked up in order; the id of the first missing one goes into the exception.
        var id = R.id.btn_check_app_category
        val btnCheckAppCategory = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_dump_wifi_policy
        val btnDumpWifiPolicy = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_show_antivirus_info
        val btnShowAntivirusInfo = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_show_saved_admin_file
        val btnShowSavedAdminFile = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_show_wifi
        val btnShowWifi = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_start_dns_checking
        val btnStartDnsChecking = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.btn_uninstall
        val btnUninstall = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_direct_kpsn
        val directKpsnButton = ViewLookup.findChildViewById<RadioButton>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_hds_stub_error_code
        val hdsStubErrorCodeView = ViewLookup.findChildViewById<AutoCompleteTextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_hds_stub_json
        val hdsStubJsonView = ViewLookup.findChildViewById<AutoCompleteTextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_hide_services_google
        val hideServicesGoogleSwitch = ViewLookup.findChildViewById<SwitchCompat>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_hide_services_huawei
        val hideServicesHuaweiSwitch = ViewLookup.findChildViewById<SwitchCompat>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_huawei_services_text
        val huaweiServicesText = ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_kpsn_and_proxy_off
        val kpsnAndProxyOffButton = ViewLookup.findChildViewById<RadioButton>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_kpsn_ksn_proxy
        val kpsnKsnProxyButton = ViewLookup.findChildViewById<RadioButton>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_kpsn_options
        // The result is discarded: this lookup only fails fast when the container is missing from
        // the layout.
        ViewLookup.findChildViewById<LinearLayout>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_kpsn_options_text
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_kpsn_radios
        val kpsnRadios = ViewLookup.findChildViewById<RadioGroup>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_license_result_code
        val licenseResultCodeView = ViewLookup.findChildViewById<AutoCompleteTextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.debug_options_title
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.dns_checking_period_edit_text
        val dnsCheckingPeriodEditText = ViewLookup.findChildViewById<EditText>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.dns_checking_period_tv
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_detect_mode
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_is_from_wp
        val fakeMalwareIsFromWpSwitch = ViewLookup.findChildViewById<SwitchCompat>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_mode_rtp
        val fakeMalwareModeRtpButton = ViewLookup.findChildViewById<RadioButton>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_mode_scan
        ViewLookup.findChildViewById<RadioButton>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_modes
        ViewLookup.findChildViewById<RadioGroup>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_package_name
        val fakeMalwarePackageNameView = ViewLookup.findChildViewById<AutoCompleteTextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_package_name_btn
        val fakeMalwarePackageNameBtn = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.fake_malware_package_name_tv
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.recycler
        val recyclerView = ViewLookup.findChildViewById<RecyclerView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.reset_all_apps_data_btn
        val resetAllAppsDataBtn = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.reset_certain_app_data_btn
        val resetCertainAppDataBtn = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.reset_certain_app_data_package_name
        val resetCertainAppDataPackageName = ViewLookup.findChildViewById<EditText>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.reset_certain_app_data_package_name_tv
        ViewLookup.findChildViewById<TextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_app_restrictions_button
        val showAppRestrictionsButton = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_app_restrictions_edit
        val showAppRestrictionsEdit = ViewLookup.findChildViewById<AutoCompleteTextView>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_app_settings
        val showAppSettings = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_applied_restrictions_button
        val showAppliedRestrictionsButton = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_knox_toast_button
        val showKnoxToastButton = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.show_suggestions_list_button
        val showSuggestionsListButton = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.throw_jvm_exception
        val throwJvmException = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        id = R.id.throw_ndk_exception
        val throwNdkException = ViewLookup.findChildViewById<Button>(id, rootView) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        // The constructor is positional, so the argument order must match the binding's parameter
        // order exactly. Swapping two views of the same type would compile but bind them to the
        // wrong fields.
        binding = FragmentFeatureTogglesBinding(rootView as NestedScrollView, btnCheckAppCategory, btnDumpWifiPolicy, btnShowAntivirusInfo, btnShowSavedAdminFile, btnShowWifi, btnStartDnsChecking, btnUninstall, directKpsnButton, hdsStubErrorCodeView, hdsStubJsonView, hideServicesGoogleSwitch, hideServicesHuaweiSwitch, huaweiServicesText, kpsnAndProxyOffButton, kpsnKsnProxyButton, kpsnRadios, licenseResultCodeView, dnsCheckingPeriodEditText, fakeMalwareIsFromWpSwitch, fakeMalwareModeRtpButton, fakeMalwarePackageNameView, fakeMalwarePackageNameBtn, recyclerView, resetAllAppsDataBtn, resetCertainAppDataBtn, resetCertainAppDataPackageName, showAppRestrictionsButton, showAppRestrictionsEdit, showAppSettings, showAppliedRestrictionsButton, showKnoxToastButton, showSuggestionsListButton, throwJvmException, throwNdkException)
        // Returns the same object the binding uses as its root.
        return rootView
    }

    /**
     * Persists the three free-text debug inputs before the fragment stops, so the next
     * onViewCreated can restore them. Each value is a separate edit committed with apply(), which
     * writes asynchronously.
     */
    override fun onPause() {
        val options = debugOptions
        val licenseResultCodeText = binding.licenseResultCodeView.getText().toString()
        val licenseResultCode = licenseResultCodeText.toIntOrNull()
        val preferences = options.preferences
        // Blank or non-numeric text turns the override flag off but leaves any previously stored
        // code in place. For example, "abc" stores false only, while "42" stores true together
        // with 42.
        if (licenseResultCode == null) {
            preferences.edit().putBoolean("is_debug_redefined_license_result_code", false).apply()
        } else {
            preferences.edit().putBoolean("is_debug_redefined_license_result_code", true).putInt("debug_redefined_license_result_code", licenseResultCode).apply()
        }

        val hdsOptions = debugOptions
        val hdsStubErrorCodeText = binding.hdsStubErrorCodeView.getText().toString()
        val hdsStubErrorCode = hdsStubErrorCodeText.toIntOrNull()
        // Non-numeric input is stored as -1, the value onViewCreated treats as unset. For example,
        // "" becomes -1 and the field stays empty when the screen is reopened.
        val errorCode = if (hdsStubErrorCode != null) hdsStubErrorCode else -1
        hdsOptions.preferences.edit().putInt("debug_hds_stub_error_code", errorCode).apply()
        val jsonOptions = debugOptions
        val hdsStubJson = binding.hdsStubJsonView.getText().toString()
        // Stored verbatim, even when empty. Because an empty string is not null, onViewCreated
        // will still call setText with it.
        jsonOptions.preferences.edit().putString("debug_hds_stub_json_response", hdsStubJson).apply()
        super.onPause()
    }

    /**
     * Fills the flag list first, then restores each saved setting into its widget before attaching
     * that widget's listener. This ordering means the restored values do not fire the change
     * handlers. It also starts three coroutines: two fill the app suggestion adapters and one
     * prepares the license result codes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toggle listener gets this fragment so it can reach the repository when a row
        // changes.
        val featureFlagsAdapter = FeatureFlagsAdapter(FeatureToggleListener(this))
        this.featuresAdapter = featureFlagsAdapter
        // Only pre-sizes the list. When flagEntries is not a Collection the capacity falls back to
        // 10, which does not limit how many entries are added.
        val collectionSizeOrDefault = (flagEntries as? Collection<*>)?.size ?: 10
        val items = ArrayList<FeatureFlagClass>(collectionSizeOrDefault)
        for (flag in flagEntries) {
            // Each entry becomes a row holding its name and the enabled state read from the
            // repository at this moment, kept in flagEntries order.
            val item = FeatureFlagClass(flag.name, featureFlagsRepository.isEnabled(flag))
            items.add(item)
        }
        val itemList = items.toList()
        featuresAdapter.items.addAll(itemList)
        // Raised before the adapter is attached, so the RecyclerView picks up the full list when
        // setAdapter runs below.
        featuresAdapter.notifyDataSetChanged()
        val recycler = binding.recycler
        recycler.setLayoutManager(LinearLayoutManager(recycler.getContext()))
        recycler.setAdapter(featuresAdapter)
        // Tells the RecyclerView that content changes do not change its own size, letting it skip
        // a relayout on item updates.
        recycler.setHasFixedSize(true)
        // Needs both the binding and mobileServicesInteractor, which onCreateView and onAttach
        // have already set.
        updateServicesProviderText()
        val hiddenKey = "debug_preferred_google_hidden_key"
        // The switch is checked before its listener is set, so restoring the saved value does not
        // trigger the listener.
        val googleHidden = debugOptions.preferences.getBoolean(hiddenKey, false)
        binding.hideServicesGoogleSwitch.setChecked(googleHidden)
        // Both hide-services switches use the same listener class, each built with a different int
        // argument.
        val outerOnCheckedChangeListener = HiddenAppsToggleListener(this, 0)
        binding.hideServicesGoogleSwitch.setOnCheckedChangeListener(outerOnCheckedChangeListener)
        val hiddenKey2 = "debug_preferred_huawei_hidden"
        val huaweiHidden = debugOptions.preferences.getBoolean(hiddenKey2, false)
        binding.hideServicesHuaweiSwitch.setChecked(huaweiHidden)
        val outerOnCheckedChangeListener2 = HiddenAppsToggleListener(this, 1)
        binding.hideServicesHuaweiSwitch.setOnCheckedChangeListener(outerOnCheckedChangeListener2)
        // FeatureFlagsClickListener is reused for nine buttons with the ints 0 through 8, each
        // used once. ActionClickListener and DebugActionClickListener are likewise built with
        // per-button ints, and ActionClickListener has two constructor shapes with differently
        // ordered arguments.
        val outerOnClickListener = FeatureFlagsClickListener(this, 0)
        binding.checkAppCategoryButton.setOnClickListener(outerOnClickListener)
        val outerOnClickListener2 = ActionClickListener(binding, this, 3)
        binding.startDnsCheckingButton.setOnClickListener(outerOnClickListener2)
        // The Wi-Fi dump button is shown and wired only on API 30 and above,
        // when the app is neither device owner nor profile owner. Otherwise it keeps the layout's
        // visibility and gets no listener. Short-circuiting means the work profile dependency is
        // not resolved below API 30 or for a device owner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)) {
            if (!workProfileInfoProvider.get().isProfileOwner()) {
                binding.dumpWifiPolicyButton.setVisibility(View.VISIBLE)
                val outerOnClickListener3 = FeatureFlagsClickListener(this, 1)
                binding.dumpWifiPolicyButton.setOnClickListener(outerOnClickListener3)
            }
        }
        // The two adapter fills run as separate coroutines so neither waits for the other. They
        // use lifecycleScope's main dispatcher and are cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch { fillLaunchableAdapter(binding) }
        lifecycleScope.launch { fillInstalledAdapter(binding) }
        val outerOnClickListener4 = ActionClickListener(0, this, binding)
        binding.showAppRestrictionsButton.setOnClickListener(outerOnClickListener4)
        val outerOnClickListener5 = FeatureFlagsClickListener(this, 2)
        binding.showAntivirusInfoButton.setOnClickListener(outerOnClickListener5)
        val outerOnClickListener6 = FeatureFlagsClickListener(this, 3)
        binding.showSavedAdminFileButton.setOnClickListener(outerOnClickListener6)
        // Every click starts a new coroutine, so repeated taps can run several restriction lookups
        // at once.
        binding.showAppliedRestrictionsButton.setOnClickListener { lifecycleScope.launch { showAppliedRestrictions() } }
        val outerOnClickListener8 = DebugActionClickListener(1)
        binding.uninstallButton.setOnClickListener(outerOnClickListener8)
        val outerOnClickListener9 = DebugActionClickListener(2)
        binding.throwJvmExceptionButton.setOnClickListener(outerOnClickListener9)
        val outerOnClickListener10 = FeatureFlagsClickListener(this, 6)
        binding.showKnoxToastButton.setOnClickListener(outerOnClickListener10)
        val outerOnClickListener11 = ActionClickListener(binding, this, 2)
        binding.resetCertainAppDataButton.setOnClickListener(outerOnClickListener11)
        val outerOnClickListener12 = DebugActionClickListener(3)
        binding.throwNdkExceptionButton.setOnClickListener(outerOnClickListener12)
        val outerOnClickListener13 = FeatureFlagsClickListener(this, 5)
        binding.showAppSettingsButton.setOnClickListener(outerOnClickListener13)
        val outerOnClickListener14 = FeatureFlagsClickListener(this, 8)
        binding.showWifiButton.setOnClickListener(outerOnClickListener14)
        val outerOnClickListener15 = FeatureFlagsClickListener(this, 4)
        binding.showSuggestionsListButton.setOnClickListener(outerOnClickListener15)
        // -1 is the unset sentinel that onPause writes. For example, a stored 503 shows "503",
        // while -1 leaves the field with its layout text.
        val hdsStubErrorCode = debugOptions.preferences.getInt("debug_hds_stub_error_code", -1)
        if (hdsStubErrorCode != -1) {
            val errorCodeText = debugOptions.preferences.getInt("debug_hds_stub_error_code", -1).toString()
            binding.hdsStubErrorCodeView.setText(errorCodeText)
        }
        // Null means nothing was ever saved under this key; a saved empty string still goes
        // through setText.
        val hdsStubJsonResponse = debugOptions.preferences.getString("debug_hds_stub_json_response", null)
        if (hdsStubJsonResponse != null) {
            binding.hdsStubJsonView.setText(hdsStubJsonResponse)
        }
        // Each radio is checked only when the stored mode equals its value. If the mode matches
        // none of the three, all stay unchecked. The group listener is attached only after this,
        // so restoring the selection does not fire it.
        val select = debugOptions.kpsnUsageMode == KpsnUsageMode.KPSN_PLUS_PROXY
        binding.kpsnKsnProxyButton.setChecked(select)
        val select2 = debugOptions.kpsnUsageMode == KpsnUsageMode.KPSN_ONLY
        binding.debugOptionsDirectKpsnButton.setChecked(select2)
        val select3 = debugOptions.kpsnUsageMode == KpsnUsageMode.KPSN_AND_PROXY_OFF
        binding.kpsnAndProxyOffButton.setChecked(select3)
        binding.kpsnRadios.setOnCheckedChangeListener(KsnModeChangeListener(binding, this))
        // get() right after creation still returns the view because the binding holds it strongly.
        // The same reference is later handed to the background coroutine.
        var reference = WeakReference(binding.licenseResultCodeView)
        val licenseResultCodeView = reference.get()
        if (licenseResultCodeView != null) {
            // Tints the license code field with a fixed color.
            ViewCompat.setBackgroundTintList(licenseResultCodeView, ColorStateList.valueOf(-65536))
            val licenseResultRedefinedKey = "is_debug_redefined_license_result_code"
            val preferences = debugOptions.preferences
            // The stored code is shown only when the override flag is true. When the flag is
            // false, setText(null) clears the field. When the flag is true but no int was ever
            // stored, the field shows "-1".
            val licenseResultCode = if (preferences.getBoolean(licenseResultRedefinedKey, false)) preferences.getInt("debug_redefined_license_result_code", -1) else null
            val licenseResultCodeText = if (licenseResultCode != null) licenseResultCode.toString() else null
            licenseResultCodeView.setText(licenseResultCodeText)
        }
        // Runs on Dispatchers.Default, off the main thread, and receives the view only through the
        // weak reference.
        lifecycleScope.launch(Dispatchers.Default) { initLicenseResultCodesView(reference) }
        val outerOnClickListener16 = FeatureFlagsClickListener(this, 7)
        binding.resetAllAppsDataButton.setOnClickListener(outerOnClickListener16)
        val outerOnClickListener17 = ActionClickListener(binding, this, 1)
        binding.fakeMalwarePackageNameButton.setOnClickListener(outerOnClickListener17)
    }

    /**
     * Wraps a single reset-apps-data policy for the given policy type in a punishment rule,
     * together with a message string resource id and the package names. It then posts the rule on
     * the compliance bus. Each put takes the value first and its key second. An empty set is
     * posted unchanged.
     */
    fun postComplianceEventForAppsDataResetting(set: Set<String>, punishmentType: PunishmentType, policyType: PolicyType) {
        val policies = ListFactory.singletonList(PolicyChecker(ResetAppsDataPolicy(policyType)))
        val parameters = PolicyParameters(false)
        parameters.put(com.dorrarex.view.R.string.compliance_punishment_report_reset_apps_data_error_package_names, "error_message_res_id_key")
        parameters.put(set, "package_names_to_report_key")
        complianceEventEmitter.postEvent(PunishmentRule(punishmentType, policies, parameters))
    }

    /**
     * Refreshes the provider before reading it, so the label shows the value after the refresh.
     * Reads the binding, so it must only run once onCreateView has finished.
     */
    fun updateServicesProviderText() {
        mobileServicesInteractor.refreshServicesProvider()
        val servicesText = binding.huaweiServicesText
        val servicesProviderInfo =
            "Current services provider is ${mobileServicesInteractor.currentServicesProvider()}"
        servicesText.setText(servicesProviderInfo)
    }

    /**
     * Shows the given strings as a tappable list in a dialog. Each tap goes straight to the
     * caller's listener, and the positive button only closes the dialog. requireActivity throws
     * IllegalStateException when the fragment is not attached to an activity.
     */
    fun showLicenseResultDialog(items: ArrayList<String>, title: String, listener: DialogInterface.OnClickListener) {
        val activity = requireActivity()
        val alertDialog = AlertBuilder(activity)
        // The list is copied into an array for the adapter, so later changes to items do not reach
        // the open dialog.
        val arrayOfString = items.toTypedArray()
        val params = alertDialog.params
        val dialogContext = params.context
        // Single-choice list with nothing checked.
        params.adapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, arrayOfString)
        params.onClickListener = listener
        params.checkedItem = -1
        params.isSingleChoice = true
        params.title = title
        alertDialog.setPositiveButton(com.dorrarex.view.R.string.enter_license_success_button_close, null)
        alertDialog.show()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
