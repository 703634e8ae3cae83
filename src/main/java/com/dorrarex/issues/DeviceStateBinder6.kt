/*
 * Picks one license message for the licenseType view by checking conditions in a fixed order, so
 * the first match wins. For example, a blocked trial license shows the blocked text, not the trial
 * text.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StringResources
import com.evvania.licensing.LicenseType
import antivirus.ui.TextViewHelper
import app.util.LicenseUtils
import app.license.LicenseStatus as PublicLicense

/** Shows the license state, including the days left for a trial license. */
internal class DeviceStateBinder6(val receiver: TextViewHelper) : (PublicLicense?) -> Unit {

    override fun invoke(licenseStatus: PublicLicense?) {
        // A null status leaves the view unchanged.
        if (licenseStatus != null) {
            val binding = receiver.binding
            val resources = binding.root.getResources()
            val licenseType = binding.licenseType
            if (licenseStatus.getLicenseType() == LicenseType.Undefined) {
                licenseType.setText(StringResourceIds.device_state_no_license)
            } else if (licenseStatus.isBlocked()) {
                licenseType.setText(StringResourceIds.device_state_blocked_license)
            } else if (licenseStatus.isCancelled()) {
                // Cancelled is checked after blocked, so a license that is both shows as blocked.
                licenseType.setText(StringResourceIds.str_license_type_commercial_expired)
            } else if (LicenseUtils.isTrial(licenseStatus.getLicenseInfo()) || licenseStatus.getLicenseType() == LicenseType.Beta) {
                val warningLevel = licenseStatus.getWarningLevel()
                // Warning level 0 uses the less-than-one-day text. Any other level selects the
                // plural form and is also its format argument, so 5 yields the plural text for 5
                // days, which is then wrapped in the trial string.
                val daysLeft = if (warningLevel == 0) {
                    resources.getString(StringResourceIds.device_state_license_days_left_less_than_1_day)
                } else {
                    resources.getQuantityString(StringResources.device_state_license_days_left, warningLevel, warningLevel)
                }
                licenseType.setText(resources.getString(StringResourceIds.device_state_trial_license, daysLeft))
            } else if (LicenseUtils.isActivated(licenseStatus)) {
                licenseType.setText(StringResourceIds.device_state_product_activated)
            } else {
                licenseType.setText(StringResourceIds.device_state_no_license)
            }
        }
    }
}
