package viewbindings;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import H0.IssueViewBinding;

/**
 * The views of the feature toggles (debug options) screen, looked up once when the fragment
 * inflates its layout. The constructor takes them in the order of their view ids.
 */
public final class FragmentFeatureTogglesBinding implements IssueViewBinding {
    public final NestedScrollView root;
    public final Button checkAppCategoryButton;
    public final Button dumpWifiPolicyButton;
    public final Button showAntivirusInfoButton;
    public final Button showSavedAdminFileButton;
    public final Button showWifiButton;
    public final Button startDnsCheckingButton;
    public final Button uninstallButton;
    public final RadioButton debugOptionsDirectKpsnButton;
    public final AutoCompleteTextView hdsStubErrorCodeView;
    public final AutoCompleteTextView hdsStubJsonView;
    public final SwitchCompat hideServicesGoogleSwitch;
    public final SwitchCompat hideServicesHuaweiSwitch;
    public final TextView huaweiServicesText;
    public final RadioButton kpsnAndProxyOffButton;
    public final RadioButton kpsnKsnProxyButton;
    public final RadioGroup kpsnRadios;
    public final AutoCompleteTextView licenseResultCodeView;
    /** The period of the DNS check, in minutes. */
    public final EditText dnsCheckIntervalInput;
    /** Whether the fake threat is reported as found in the work profile. */
    public final SwitchCompat rescanRequiredCheckBox;
    /** Checked: the fake threat goes through real-time protection; else through the scan. */
    public final RadioButton rtpDetectionCheckBox;
    public final AutoCompleteTextView fakeThreatPackageInput;
    public final Button fakeMalwarePackageNameButton;
    public final RecyclerView recycler;
    public final Button resetAllAppsDataButton;
    public final Button resetCertainAppDataButton;
    public final EditText resetAppDataPackageInput;
    public final Button showAppRestrictionsButton;
    public final AutoCompleteTextView packageNameInput;
    public final Button showAppSettingsButton;
    public final Button showAppliedRestrictionsButton;
    public final Button showKnoxToastButton;
    public final Button showSuggestionsListButton;
    public final Button throwJvmExceptionButton;
    public final Button throwNdkExceptionButton;

    public FragmentFeatureTogglesBinding(NestedScrollView root, Button checkAppCategoryButton,
            Button dumpWifiPolicyButton, Button showAntivirusInfoButton, Button showSavedAdminFileButton,
            Button showWifiButton, Button startDnsCheckingButton, Button uninstallButton,
            RadioButton debugOptionsDirectKpsnButton, AutoCompleteTextView hdsStubErrorCodeView,
            AutoCompleteTextView hdsStubJsonView, SwitchCompat hideServicesGoogleSwitch,
            SwitchCompat hideServicesHuaweiSwitch, TextView huaweiServicesText,
            RadioButton kpsnAndProxyOffButton, RadioButton kpsnKsnProxyButton, RadioGroup kpsnRadios,
            AutoCompleteTextView licenseResultCodeView, EditText dnsCheckIntervalInput,
            SwitchCompat rescanRequiredCheckBox, RadioButton rtpDetectionCheckBox,
            AutoCompleteTextView fakeThreatPackageInput, Button fakeMalwarePackageNameButton,
            RecyclerView recycler, Button resetAllAppsDataButton, Button resetCertainAppDataButton,
            EditText resetAppDataPackageInput, Button showAppRestrictionsButton,
            AutoCompleteTextView packageNameInput, Button showAppSettingsButton,
            Button showAppliedRestrictionsButton, Button showKnoxToastButton,
            Button showSuggestionsListButton, Button throwJvmExceptionButton,
            Button throwNdkExceptionButton) {
        this.root = root;
        this.checkAppCategoryButton = checkAppCategoryButton;
        this.dumpWifiPolicyButton = dumpWifiPolicyButton;
        this.showAntivirusInfoButton = showAntivirusInfoButton;
        this.showSavedAdminFileButton = showSavedAdminFileButton;
        this.showWifiButton = showWifiButton;
        this.startDnsCheckingButton = startDnsCheckingButton;
        this.uninstallButton = uninstallButton;
        this.debugOptionsDirectKpsnButton = debugOptionsDirectKpsnButton;
        this.hdsStubErrorCodeView = hdsStubErrorCodeView;
        this.hdsStubJsonView = hdsStubJsonView;
        this.hideServicesGoogleSwitch = hideServicesGoogleSwitch;
        this.hideServicesHuaweiSwitch = hideServicesHuaweiSwitch;
        this.huaweiServicesText = huaweiServicesText;
        this.kpsnAndProxyOffButton = kpsnAndProxyOffButton;
        this.kpsnKsnProxyButton = kpsnKsnProxyButton;
        this.kpsnRadios = kpsnRadios;
        this.licenseResultCodeView = licenseResultCodeView;
        this.dnsCheckIntervalInput = dnsCheckIntervalInput;
        this.rescanRequiredCheckBox = rescanRequiredCheckBox;
        this.rtpDetectionCheckBox = rtpDetectionCheckBox;
        this.fakeThreatPackageInput = fakeThreatPackageInput;
        this.fakeMalwarePackageNameButton = fakeMalwarePackageNameButton;
        this.recycler = recycler;
        this.resetAllAppsDataButton = resetAllAppsDataButton;
        this.resetCertainAppDataButton = resetCertainAppDataButton;
        this.resetAppDataPackageInput = resetAppDataPackageInput;
        this.showAppRestrictionsButton = showAppRestrictionsButton;
        this.packageNameInput = packageNameInput;
        this.showAppSettingsButton = showAppSettingsButton;
        this.showAppliedRestrictionsButton = showAppliedRestrictionsButton;
        this.showKnoxToastButton = showKnoxToastButton;
        this.showSuggestionsListButton = showSuggestionsListButton;
        this.throwJvmExceptionButton = throwJvmExceptionButton;
        this.throwNdkExceptionButton = throwNdkExceptionButton;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
