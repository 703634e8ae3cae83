/*
 * Picks the localized title for a violated policy from its type. Three types build their titles
 * from extra data, and every other type uses the title resource its type names.
 */
package com.evvania.kmsshared.reports;

import android.content.Context;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.PolicyObserver;
import com.evvania.endpoint.compliance.PolicyViolationIssue;
import com.evvania.kmsshared.CommonUtils;
import com.evvania.kmsshared.settings.Settings;

/* Policies in reports */
public final class PolicyViolationTitles {

    public final Context context;
    public final PolicyObserver policyManager;
    public final Settings settings;
    public final dagger.Lazy firstProvider;
    public final dagger.Lazy secondProvider;
    public final dagger.Lazy thirdProvider;

    public PolicyViolationTitles(Context context, PolicyObserver policyChecker, Settings settings,
            dagger.Lazy firstProvider, dagger.Lazy secondProvider, dagger.Lazy thirdProvider) {
        this.context = context;
        this.policyManager = policyChecker;
        this.settings = settings;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public final String getViolationTitle(PolicyChecker policyChecker) {
        switch (policyChecker.policyData.type) {
            case SimCardComplianceRequired:
                // Mode 1 selects the message that also forbids adding a SIM card; any other mode
                // uses the replace-or-remove text.
                return context.getString(policyChecker.policyData.additional.simCardComplianceMode.intValue() == 1 ? StringResourceIds.str_event_no_replace_remove_or_add_sim : StringResourceIds.str_event_no_replace_or_remove_sim);
            case CorporateSecurityPasswordIsOk:
                // The password title is not a fixed string; it is built from the configured
                // minimum password length.
                return CommonUtils.getPasswordComplexityMessage(settings.getSystemManagementSettings().getPasswordMinimumLength(), context);
            case GeofenceBreached:
                // Geofence titles come from PolicyViolationIssue, which is given the whole checker
                // rather than only its type.
                return context.getString(PolicyViolationIssue.getGeofenceTitleResId(policyChecker));
            default:
                // Any type not matched above must supply its own title resource through
                // getViolationIssueTitleResId.
                return context.getString(policyChecker.policyData.type.getViolationIssueTitleResId());
        }
    }
}
