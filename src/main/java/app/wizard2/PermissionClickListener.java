/*
 * Handles buttons on the antitheft permissions step. Kind 0 advances the wizard. Any other kind
 * advances only if the Antitheft permission tag is already granted; otherwise it requests the tag
 * with the step as the callback.
 */
package app.wizard2;

import android.view.View;

import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.Tag;

public final class PermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final AntitheftPermissionsStep permissionPage;

    public PermissionClickListener(AntitheftPermissionsStep clientKeyManager, int i) {
        this.kind = i;
        this.permissionPage = clientKeyManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.permissionPage.goNext();
                return;
            default:
                AntitheftPermissionsStep clientKeyManager = this.permissionPage;
                PermissionListener permissionListener = clientKeyManager.permissionChecker;
                Tag tag = Tag.Antitheft;
                // Because the grant is checked first, a repeated click after the grant advances
                // instead of requesting again.
                if (((DefaultPermissionChecker) permissionListener).isTagGranted(tag)) {
                    clientKeyManager.goNext();
                    return;
                } else {
                    // The step itself receives the result, so its callback decides whether to
                    // advance after a grant.
                    clientKeyManager.permissionRequester.requestPermissionWithCallback(tag, clientKeyManager);
                    return;
                }
        }
    }
}
