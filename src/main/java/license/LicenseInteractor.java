package license;

import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.licensing.LicenseController;

/**
 * Activates the licence named by a command's activation code.
 */
public interface LicenseInteractor {
    /**
     * Returns true when the request was taken (its result reaches the licence callback), false when
     * it was not started.
     */
    boolean activateLicenseKey(AdminKitCommand keyInfo, boolean forced, LicenseController.Reason reason);
}
