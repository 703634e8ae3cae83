/*
 * Builds an info-level issue that summarises three device checks: OS integrity (not rooted),
 * whether a password is still required, and whether the OS version policy is violated. create
 * reads these from the session manager, the root detector and AppUtils and picks an OK or alert
 * icon. The issue later renders one button per check and makes its password link clickable.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;
import com.evvania.R;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.issues.IssueType;
import com.evvania.rootdetector.RootDetectorController;

public final class ComplianceIssue extends Issue2 {

    public static final String className = ComplianceIssue.class.getName();
    
    private final boolean osIntegrityOk;
    private final boolean passwordOk;
    private final boolean osVersionOk;

    private ComplianceIssue(boolean osIntegrityOk, boolean passwordOk, boolean osVersionOk, int iconResId) {
        super(className, IssueType.Info, R.string.compliance_issue_title, iconResId);
        this.osIntegrityOk = osIntegrityOk;
        this.passwordOk = passwordOk;
        this.osVersionOk = osVersionOk;
    }

    public static ComplianceIssue createCurrent() {
        return create(AppContext.getSessionManager().getViolations());
    }

    public static ComplianceIssue create(PolicyViolationMap policyViolations) {
        boolean needToNotifyUser
                = AppContext.getSessionManager().getPolicies().isUserNotificationNeeded();
        boolean osIntegrityOk = !isRooted();
        boolean passwordOk = !AppUtils.isPasswordRequired(AppContext.getApplication());
        // The OS version check only counts when the policies ask for user notification. Otherwise
        // it reads as OK even if CorporateSecurityOsUpdated is violated.
        boolean osVersionOk = !needToNotifyUser || !policyViolations.isViolated(PolicyType.CorporateSecurityOsUpdated);
        // The OK icon needs all three checks to pass; a rooted device with every other check fine
        // still gets the alert icon.
        final int iconResId = ((osIntegrityOk
                                && passwordOk
                                && osVersionOk )
                ? R.drawable.kes_icon_issue_ok
                : R.drawable.kes_icon_issue_alert);
        return new ComplianceIssue(osIntegrityOk, passwordOk, osVersionOk, iconResId);
    }

    // Prefers the root detector plugin's result, falls back to the SDK check.
    private static boolean isRooted() {
        boolean rooted;
        RootDetectorController rdc = (RootDetectorController) AppContext.getTracker().getPlugin("RootDetectorController");
        if (rdc != null) {
            rooted = rdc.detecting;
        } else {
            try {
                rooted = RootDetector.getInstance().isRoot();
            } catch (SdkLicenseViolationException e) {
                // A license violation from the SDK detector is rethrown unchecked, so create and
                // createCurrent fail instead of returning an issue.
                throw new IllegalStateException(e);
            }
        }
        return rooted;
    }

    @Override
    public final IssueButton[] getButtons() {
        // Buttons come in the order OS version, password, OS integrity, and each shows its ok or
        // not-ok text according to its stored flag.
        return new IssueButton[]{
                AppUtils.createButton(R.string.compliance_os_version_ok, R.string.compliance_os_version_not_ok, osVersionOk),
                AppUtils.createButton(R.string.compliance_password_ok, R.string.compliance_password_not_ok, passwordOk),
                AppUtils.createButton(R.string.compliance_os_integrity_ok, R.string.compliance_os_integrity_not_ok, osIntegrityOk)
        };
    }

    @Override
    public final void performAction(FragmentActivity activity) {

    }

    @Override
    public final View createView(Context context) {
        View rootView = super.createView(context);
        LinkClickDispatcher clickListeners = new LinkClickDispatcher();
        // Links keyed compliance.password in the base view are dispatched to a
        // PasswordViolationAction for this issue.
        clickListeners.addListener("compliance.password", new PasswordViolationAction(this, context));
        AppUtils.linkifyView(rootView, clickListeners);
        return rootView;
    }
}
