package app.common;

import android.app.Activity;
import android.view.View;

import app.license.LicenseStatus;

import com.dorrarex.view.StringResourceIds;
import com.evvania.licensing.LicenseType;
import com.google.android.material.snackbar.Snackbar;

/**
 * Messages shown when an antivirus action can't start: the license restriction that stops it, and
 * the bar that shows such a message on a screen.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * The message naming why the license does not allow the action: a blocked license, an
     * expired trial or commercial license, or no usable license at all.
     */
    public static Integer getRestrictionMessage(LicenseStatus license) {
        if (license.isBlocked()) {
            return StringResourceIds.issue_license_blocked_description;
        }
        if (license.isExpired()) {
            return license.getLicenseType() == LicenseType.Trial
                    ? StringResourceIds.issue_trial_license_expired_description
                    : StringResourceIds.issue_commercial_license_expired_description;
        }
        return StringResourceIds.issue_license_unavailable_description;
    }

    /**
     * Shows the string resource at the bottom of the activity's content. A null message shows
     * nothing.
     */
    public static void showMessage(Activity activity, Integer message) {
        if (message == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
    }
}
