package app.bridge;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.wizard2.AdministratorStep;
import app.wizard2.LicenseActivationPage;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.compliance.appcontrol.ForbiddenAppsFragment;
import com.evvania.endpoint.compliance.appcontrol.UninstallForbiddenAppsInvisibleActivity;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.google.android.gms.internal.measurement.o1_2;

import common.Logger;

/**
 * The click handlers of the "clear", "continue", "retry" and "uninstall all" buttons; kind picks
 * the button and what the target is:
 * 1 clears the PIN typed on the lock screen, 2 clears the kiosk exit code,
 * 8 asks for device administrator rights in the wizard, 9 retries license activation in the
 * wizard, 10 sends every forbidden app to the system uninstaller.
 */
public final class RetryClickListener implements View.OnClickListener {
    /** Request code the administrator step rechecks its rights on. */
    public static final int REQUEST_DEVICE_ADMIN = 1;

    public final Object target;
    public final int kind;

    public RetryClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                Logger pinBuffer = (Logger) target;
                ((StringBuilder) pinBuffer.mBuffer).setLength(0);
                pinBuffer.save();
                break;
            }
            case 2: {
                o1_2 exitCode = (o1_2) target;
                ((StringBuilder) exitCode.b).setLength(0);
                exitCode.b();
                break;
            }
            case 8: {
                AdministratorStep step = (AdministratorStep) target;
                // Already granted rights move the wizard on; otherwise the system asks for them
                // and the step rechecks on the result.
                if (!step.checkAdministratorRights()) {
                    Context context = view.getContext();
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                            .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DeviceAdminChecker.getAdminComponent(context))
                            .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(StringResourceIds.str_device_admin_enable_info));
                    ((Fragment) step.fragment).startActivityForResult(intent, REQUEST_DEVICE_ADMIN);
                }
                break;
            }
            case 9:
                // The same start as on resume: only with a network and no activation running.
                ((LicenseActivationPage) target).onResume();
                break;
            case 10: {
                // The forbidden apps are offered for removal one at a time.
                ForbiddenAppsFragment fragment = (ForbiddenAppsFragment) target;
                Context context = view.getContext();
                context.startActivity(new Intent(context, UninstallForbiddenAppsInvisibleActivity.class)
                        .putExtra("ban_reason", fragment.banReason));
                break;
            }
            default:
                throw new IllegalStateException("Unknown click kind " + kind);
        }
    }
}
