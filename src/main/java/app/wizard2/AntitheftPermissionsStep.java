package app.wizard2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.RequestCompletedListener;
import com.evvania.permissions.RequestCompletedListener$Reason;
import com.evvania.permissions.Tag;
import com.norsavia.wifi.impl.AntiThiefPermissionHelper;

import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import scep.transaction.ScepTransactionBase;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

/**
 * Wizard step explaining the Anti-Theft permissions (location, camera). Continue requests them,
 * skip moves on without them; once they are held the step leaves by itself.
 */
public final class AntitheftPermissionsStep extends ScepTransactionBase implements RequestCompletedListener {
    public final PermissionListener permissionChecker;
    public final AntiThiefPermissionHelper permissionRequester;

    public AntitheftPermissionsStep(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        ComponentHolder holder = ComponentHolder.instance;
        ApplicationComponent component = holder.getComponent();
        this.settingsProvider = component.settingsProvider();
        this.permissionChecker = component.permissionChecker();
        this.permissionRequester = holder.getIoExecutor().createPermissionHelper(fragment::getActivity).build();
    }

    @Override
    public View inflateView() {
        View view = inflater.inflate(WizardLayouts.wizard_permission_explanation, null);
        View continueButton = view.findViewById(ViewIds.wizard_button_continue);
        if (continueButton != null) {
            continueButton.setOnClickListener(new PermissionClickListener(this, 1));
        }
        View skipButton = view.findViewById(com.evvania.permissions.ViewIds.skip_button);
        if (skipButton != null) {
            skipButton.setOnClickListener(new PermissionClickListener(this, 0));
        }
        return view;
    }

    @Override
    public void onResume() {
        if (((DefaultPermissionChecker) this.permissionChecker).isTagGranted(Tag.Antitheft)) {
            proceed();
        }
    }

    @Override
    public void onRequestCompleted(RequestCompletedListener$Reason reason) {
        if (reason == RequestCompletedListener$Reason.AllGranted) {
            goNext();
        }
    }
}
