package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import H0.IssueViewBinding;

/**
 * The views of the device state card (layout device_state_info): the header and one line each
 * for the bases, the last check, the licence, the policy, root, the server connection and the
 * web filter.
 */
public final class DeviceStateBinding implements IssueViewBinding, BindingOwner {
    public final LinearLayout root;
    public final TextView antivirusBasesReleaseDate;
    public final TextView antivirusBasesState;
    public final TextView header;
    public final TextView lastCheckObjectsNumber;
    public final TextView lastCheckTime;
    public final TextView lastCheckType;
    public final TextView licenseType;
    public final TextView policyState;
    public final TextView rootState;
    public final TextView securityCenterConnectionState;
    public final TextView webFilterState;

    public DeviceStateBinding(LinearLayout root, TextView antivirusBasesReleaseDate, TextView antivirusBasesState,
            TextView header, TextView lastCheckObjectsNumber, TextView lastCheckTime, TextView lastCheckType,
            TextView licenseType, TextView policyState, TextView rootState, TextView securityCenterConnectionState,
            TextView webFilterState) {
        this.root = root;
        this.antivirusBasesReleaseDate = antivirusBasesReleaseDate;
        this.antivirusBasesState = antivirusBasesState;
        this.header = header;
        this.lastCheckObjectsNumber = lastCheckObjectsNumber;
        this.lastCheckTime = lastCheckTime;
        this.lastCheckType = lastCheckType;
        this.licenseType = licenseType;
        this.policyState = policyState;
        this.rootState = rootState;
        this.securityCenterConnectionState = securityCenterConnectionState;
        this.webFilterState = webFilterState;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    public static DeviceStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.device_state_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds an inflated device_state_info root. A missing view throws NullPointerException naming
     * the first one missing.
     */
    public static DeviceStateBinding bind(View view) {
        int[] ids = {
                ViewIds.antivirus_bases_release_date, ViewIds.antivirus_bases_state, ViewIds.header,
                ViewIds.last_check_objects_number, ViewIds.last_check_time, ViewIds.last_check_type,
                ViewIds.license_type, ViewIds.policy_state, ViewIds.root_state,
                ViewIds.security_center_connection_state, ViewIds.web_filter_state
        };
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(ids[i]));
            }
        }
        return new DeviceStateBinding((LinearLayout) view, views[0], views[1], views[2], views[3], views[4],
                views[5], views[6], views[7], views[8], views[9], views[10]);
    }
}
