/*
 * Handles the positive button of several unrelated dialogs with one listener: the dialog that
 * builds its buttons passes itself as target together with a kind, and onClick casts target to the
 * type that kind expects before acting on it. A target and kind that do not match fail with
 * ClassCastException only at click time. For example, the SMS-find dialog passes itself with kind
 * 0, so a click opens the system location source settings.
 */
package app.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.dialogs.ExternalMemoryDialog;
import app.agreement.AgreementCoordinator;
import com.dorrarex.view.StringResourceIds;
import com.evvania.additional.gui.GdprAgreementFragment;
import com.evvania.additional.gui.WebProtectionAgreementFragment;
import com.evvania.endpoint.certificate.CertificateInstallerActivity;
import com.evvania.endpoint.certificate.InstallerCallback;
import com.evvania.endpoint.certificate.PasswordDialogFragment;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.settings.TimePreference;
import deviceadmin.DeviceAdminFragment;
import webfilter.WebFilterSettings;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The dialog, fragment or preference the click acts on; its runtime type must match what kind
     * expects.
     */
    public final Object target;
    /**
     * 0 to 5 each select one specific target type; any other value treats target as a
     * TimePreference.
     */
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The kind selects which dialog's positive action runs.
    @Override
    public final void onClick(DialogInterface di, int i) {
        Object target = this.target;
        switch (kind) {
            case 0: {
                SmsFindSettingsDialog fragment = (SmsFindSettingsDialog) target;
                // getClass() here only forces a NullPointerException when target is null, before
                // any intent is built.
                fragment.getClass();
                fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), null);
                return;
            }
            case 1: {
                ExternalMemoryDialog dialog = (ExternalMemoryDialog) target;
                dialog.requireActivity().finish();
                return;
            }
            case 2: {
                DeviceAdminFragment fragment = (DeviceAdminFragment) target;
                fragment.getClass();
                Context context = fragment.requireContext();
                // The activation request is only sent while admin rights are inactive, so a click
                // after activation does nothing.
                if (!DeviceAdminChecker.isAdminActive(context)) {
                    ComponentName name = DeviceAdminChecker.getAdminComponent(context);
                    String string = context.getString(StringResourceIds.str_device_admin_enable_info);

                    // The system add-admin screen receives the admin component to enable and the
                    // localized explanation to show next to it.
                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN")
                            .putExtra("android.app.extra.DEVICE_ADMIN", name)
                            .putExtra("android.app.extra.ADD_EXPLANATION", string);
                    fragment.startActivityForResult(intent, -1);
                }
                return;
            }
            case 3: {
                GdprAgreementFragment fragment = (GdprAgreementFragment) target;
                // Only gdprMode 1 accepts the improvement statistics; every other mode value
                // declines them.
                if (fragment.getGdprMode() == 1) {
                    ((AgreementCoordinator) fragment.gdprStatus).acceptImprovementStats();
                } else {
                    ((AgreementCoordinator) fragment.gdprStatus).declineImprovementStats();
                }
                // Buttons are refreshed after the status change so their visibility reflects the
                // choice just stored.
                fragment.updateButtonsVisibility(fragment.getView());
                return;
            }
            case 4: {
                WebProtectionAgreementFragment fragment = (WebProtectionAgreementFragment) target;
                ((WebFilterSettings) fragment.webFilterSettings).setAccepted(true);
                // Acceptance is stored before navigating back, so the setting is already saved
                // when this screen leaves.
                fragment.requireActivity().onBackPressed();
                return;
            }
            case 5: {
                PasswordDialogFragment fragment = (PasswordDialogFragment) target;
                InstallerCallback callback = fragment.callback;
                // Without a registered callback the click does nothing.
                if (callback != null) {
                    ((CertificateInstallerActivity) callback).launchInstall(false);
                }
                return;
            }
            default: {
                TimePreference preference = (TimePreference) target;
                TimePreference.applyPickedTime(preference);
                return;
            }
        }
    }
}
