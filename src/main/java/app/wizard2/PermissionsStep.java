package app.wizard2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.RequestCompletedListener;
import com.evvania.permissions.RequestCompletedListener$Reason;
import com.evvania.permissions.Tag;
import com.norsavia.wifi.impl.AntiThiefPermissionHelper;

import java.util.EnumSet;

import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import scep.transaction.ScepTransactionBase;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

/**
 * Wizard step asking for the permissions the app can't work without: the critical ones and the
 * three groups the wizard also requires before it moves on. The step leaves as soon as all of
 * them are held, whether granted here or outside the wizard.
 */
public final class PermissionsStep extends ScepTransactionBase implements RequestCompletedListener {
    public static final Tag PRIMARY_TAG = Tag.Notifications;
    public static final Tag SECONDARY_TAG = Tag.Bluetooth;
    public static final Tag TERTIARY_TAG = Tag.MiuiBackgroundActivity;

    public final DefaultPermissionChecker permissionChecker;
    public final AntiThiefPermissionHelper permissionRequester;

    public PermissionsStep(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        ComponentHolder holder = ComponentHolder.instance;
        ApplicationComponent component = holder.getComponent();
        this.settingsProvider = component.settingsProvider();
        this.permissionChecker = (DefaultPermissionChecker) component.permissionChecker();
        this.permissionRequester = holder.getIoExecutor().createPermissionHelper(fragment::getActivity).build();
    }

    @Override
    public View inflateView() {
        View view = inflater.inflate(WizardLayouts.wizard_required_permissions, null);
        View continueButton = view.findViewById(ViewIds.permission_step_continueBtn);
        if (continueButton != null) {
            continueButton.setOnClickListener(clicked -> requestPermissions());
        }
        return view;
    }

    @Override
    public void onResume() {
        if (isAllGranted()) {
            proceed();
        }
    }

    /** Starts the system requests for whatever is still missing; moves on if nothing is. */
    public void requestPermissions() {
        EnumSet<Tag> tags = EnumSet.of(Tag.Critical, PRIMARY_TAG, SECONDARY_TAG, TERTIARY_TAG);
        if (this.permissionRequester.enqueuePermissionRequest(tags, this)) {
            proceed();
        }
    }

    @Override
    public void onRequestCompleted(RequestCompletedListener$Reason reason) {
        if (reason == RequestCompletedListener$Reason.AllGranted || isAllGranted()) {
            proceed();
        }
    }

    public boolean isAllGranted() {
        return this.permissionChecker.isTagGranted(Tag.Critical)
                && this.permissionChecker.isTagGranted(PRIMARY_TAG)
                && this.permissionChecker.isTagGranted(SECONDARY_TAG)
                && this.permissionChecker.isTagGranted(TERTIARY_TAG);
    }
}
