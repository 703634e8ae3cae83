/*
 * Condition check with two modes, fixed by whichever constructor ran. With an HdsSyncer (mode 0)
 * it holds when the base condition holds and the syncer has no workspace. With a ScreenHelper
 * (mode 1, which also covers any other non-zero value) the base condition must hold and, on API 33
 * and later, the install source must be unspecified or a store. After that, it passes when the SDK
 * is not initialized or when accessibility is not reported as ServiceEnabled. Any throwable raised
 * inside is passed on unchecked.
 */
package com.evvania.endpoint;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import app.hds2.HdsSyncer;
import app.galrevan.ManagedConfigurationsController;
import app.sdk.SdkFacade;
import com.norsavia.accessibility.AccessibilityStatus;
import condition.ConditionBase;
import wizard.ui.ScreenHelper;

public final class InstallSourceCheck extends ConditionBase {
    public final int mode;
    public final Object dependency;

    public InstallSourceCheck(ManagedConfigurationsController controller, ScreenHelper screenHelper) {
        super(controller);
        this.mode = 1;
        this.dependency = screenHelper;
    }

    @Override
    public final boolean isValid() {
        try {
            switch (mode) {
                case 0:
                    return super.isValid() && !((HdsSyncer) dependency).hasWorkspace();
                default:
                    boolean valid = false;
                    if (super.isValid()) {
                        Context context = ((ScreenHelper) dependency).context;
                        PackageManager packageManager = context.getPackageManager();
                        // The package source is queried only on API 33 and later, so older devices
                        // skip this test.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            int packageSource = packageManager.getInstallSourceInfo(context.getPackageName()).getPackageSource();
                            // Any source value other than these two makes the check fail at once.
                            if (!kotlin.collections.CollectionsKt.listOf(new Integer[]{PackageInstaller.PACKAGE_SOURCE_UNSPECIFIED, PackageInstaller.PACKAGE_SOURCE_STORE}).contains(Integer.valueOf(packageSource))) {
                                return false;
                            }
                        }
                        // With the SDK not initialized, the accessibility test is skipped and the
                        // check passes.
                        if (!SdkFacade.initialized) {
                            return true;
                        }
                        if (AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().getAccessibilityStatus()) {
                            valid = true;
                        }
                    }
                    return valid;
            }
        } catch (Throwable th) {
            // getInstallSourceInfo declares the checked NameNotFoundException; that exception, or
            // any other throwable, is rethrown as it is, without wrapping.
            throw rethrowUnchecked(th);
        }
    }

    public InstallSourceCheck(HdsSyncer syncer, ManagedConfigurationsController controller) {
        super(controller);
        this.mode = 0;
        this.dependency = syncer;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // throwable escape. The return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }
}
