package com.evvania.issues;

import android.content.Context;

import com.dorrarex.view.StringResourceIds;
import com.evvania.R;

public enum FunctionalArea {

    BasesUpdate(StringResourceIds.issue_functional_area_bases_update),
    License(StringResourceIds.issue_functional_area_license),
    Synchronization(StringResourceIds.issue_functional_area_sync),
    DeviceSecurity(StringResourceIds.issue_functional_area_device_security),
    Updater(StringResourceIds.issue_functional_area_app_update),
    AntiTheft(StringResourceIds.issue_functional_area_antitheft),
    Antivirus(StringResourceIds.issue_functional_area_antivirus),
    AppControl(StringResourceIds.issue_functional_area_app_control),
    PasswordProtection(StringResourceIds.issue_functional_area_password_protection),
    WebFilter(StringResourceIds.issue_functional_area_web_filter),
    Compliance(StringResourceIds.issue_functional_area_compliance),
    Agreements(StringResourceIds.issue_functional_area_agreements),
    Kiosk(StringResourceIds.issue_functional_area_kiosk),
    RemoteControl(R.string.issue_functional_area_remote_control);

    private final int mNameStringId;

    private FunctionalArea(int nameStringId) {
        mNameStringId = nameStringId;
    }

    public String getName(Context context) {
        return context.getString(mNameStringId);
    }
}
