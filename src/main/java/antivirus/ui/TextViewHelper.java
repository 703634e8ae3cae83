package antivirus.ui;

import android.view.View;
import android.widget.TextView;

import com.dorrarex.issues.LastScanTimeBinder;
import com.dorrarex.issues.RootStateBinder;
import com.dorrarex.issues.LastScanTypeBinder;
import com.dorrarex.issues.ScannedObjectsCountBinder;
import com.dorrarex.issues.DatabasesStatusBinder;
import com.dorrarex.issues.BasesReleaseDateBinder;
import com.dorrarex.issues.DeviceStateBinder6;
import com.dorrarex.issues.SecurityCenterConnectionBinder;
import com.dorrarex.issues.PolicyStateBinder;
import com.dorrarex.issues.WebFilterStateBinder;
import com.dorrarex.viewmodel.DeviceStateInfoViewModel;
import com.evvania.antivirus.AntivirusDatabasesStatus;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.rootdetector.state.DeviceRootState;

import app.license.LicenseStatus;
import app.ui.binding.BindingOwner;
import app.ui.binding.DeviceStateBinding;

/**
 * Fills the rows of the device state card from the overview values; each update shows one value
 * in its row.
 */
public final class TextViewHelper {
    public final BindingOwner owner;
    public final DeviceStateBinding binding;

    public TextViewHelper(BindingOwner owner) {
        this.owner = owner;
        this.binding = (DeviceStateBinding) owner;
    }

    /**
     * Shows the view (0 is View.VISIBLE) before setting the text. An unknown resource id throws
     * before the view is changed.
     */
    public static void setTextResource(TextView textView, int i) {
        String string = textView.getResources().getString(i);
        textView.setVisibility(View.VISIBLE);
        textView.setText(string);
    }

    public static void showText(TextView textView, int resId) {
        setTextResource(textView, resId);
    }

    /** A null time counts as no scan yet. */
    public void updateFullScanDate(Long lastScanTime) {
        new LastScanTimeBinder(this).invoke(lastScanTime == null ? 0L : lastScanTime);
    }

    public void updateFullScanType(AntivirusScanType scanType) {
        new LastScanTypeBinder(this).invoke(scanType);
    }

    public void updateLastScanObjectsCount(int count) {
        new ScannedObjectsCountBinder(this).invoke(count);
    }

    public void updateAntivirusStatus(AntivirusDatabasesStatus status) {
        new DatabasesStatusBinder(this).invoke(status);
    }

    /** A null time counts as no bases release date. */
    public void updateAntivirusDate(Long basesTime) {
        new BasesReleaseDateBinder(this).invoke(basesTime == null ? 0L : basesTime);
    }

    public void updateLicenseUiInfo(LicenseStatus license) {
        new DeviceStateBinder6(this).invoke(license);
    }

    public void updateSecurityCenterState(DeviceStateInfoViewModel.SecurityCenterConnectionState state) {
        new SecurityCenterConnectionBinder(this).invoke(state);
    }

    /**
     * The policy row only means something under an administration server: it is hidden while the
     * device is not connected to one.
     */
    public void updateMtdState(DeviceStateInfoViewModel.SecurityCenterConnectionState state) {
        boolean notConnected = state == DeviceStateInfoViewModel.SecurityCenterConnectionState.NotConnected;
        binding.policyState.setVisibility(notConnected ? View.GONE : View.VISIBLE);
    }

    public void updatePolicyState(boolean underPolicy) {
        new PolicyStateBinder(this).invoke(underPolicy);
    }

    /** The web filter status code (0 enabled ... 4 agreement declined). */
    public void updatePendingState(Integer webFilterStatus) {
        if (webFilterStatus != null) {
            new WebFilterStateBinder(this).invoke(webFilterStatus);
        }
    }

    /**
     * While the app runs under managed configurations, the server connection, policy and web
     * filter rows are hidden.
     */
    public void updateRealTimeProtectionState(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        binding.securityCenterConnectionState.setVisibility(visibility);
        binding.policyState.setVisibility(visibility);
        binding.webFilterState.setVisibility(visibility);
    }

    public void updateRootState(DeviceRootState rootState) {
        if (rootState != null) {
            new RootStateBinder(this).invoke(rootState);
        }
    }
}
