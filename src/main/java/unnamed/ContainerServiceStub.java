/*
 * Exposes the container controller through the ContainerService Binder interface. Each call looks
 * up the controller from ContainerExchangeService at the time of the call and forwards the request
 * to it, so no controller reference is held here. The calls to check, change and reset passwords
 * and to get encryption keys all go through that controller and its password store.
 */
package unnamed;

import com.evvania.containers.ContainerExchangeService;
import com.evvania.containers.aidl.ContainerReport;
import com.evvania.containers.aidl.ContainerService;
import com.evvania.containers.aidl.ContainerSettings;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.KMSLog;

public final class ContainerServiceStub extends ContainerService.Stub {
    private ContainerExchangeService service;

    private ContainerServiceStub(ContainerExchangeService containerExchangeService) {
        this.service = containerExchangeService;
    }

    /**
     * The AppUtils argument is ignored.
     */
    public ContainerServiceStub(ContainerExchangeService containerExchangeService, AppUtils appUtils) {
        this(containerExchangeService);
    }

    @Override
    public final ContainerSettings getSettings() {
        return ContainerExchangeService.getController(this.service).getSettings();
    }

    @Override
    public final void submitReport(ContainerReport containerReport) {
        ContainerExchangeService.getController(this.service);
        // The report is handed to the controller class's static handler.
        ContainerController.handleReport(containerReport);
    }

    @Override
    public final boolean authenticate(String username, String password) {
        return ContainerExchangeService.getController(this.service).authenticate(username, password);
    }

    @Override
    public final EncryptionParams getEncryptionParams() {
        ContainerController controller = ContainerExchangeService.getController(this.service);
        // Returns null instead of deriving parameters when no password is active.
        return controller.activePassword != null ? controller.getEncryptionParams(controller.activePassword) : null;
    }

    @Override
    public final boolean isPackageAllowed(String packageName) {
        // The package check reuses authenticate, with a null user name and the package name as its
        // second argument.
        return ContainerExchangeService.getController(this.service).authenticate(null, packageName);
    }

    @Override
    public final void resetPassword(String newPassword) {
        ContainerExchangeService.getController(this.service).resetPassword(newPassword);
    }

    @Override
    public final boolean changePassword(String oldPassword, String newPassword) {
        return ContainerExchangeService.getController(this.service).changePassword(oldPassword, newPassword);
    }

    @Override
    public final EncryptionParams getEncryptionParamsFor(String password) {
        return ContainerExchangeService.getController(this.service).getEncryptionParams(password);
    }

    @Override
    public final boolean isAuthRequired() {
        ContainerController controller = ContainerExchangeService.getController(this.service);
        KMSLog.log(ContainerController.TAG, "Container service : is pass set check");
        // Auth is required when the store reports a password set for credentials that carry the
        // controller's cached user name.
        return controller.passwordStore.isPasswordSet((ContainerCredentials) new ContainerCredentialsImpl(controller, null));
    }

    @Override
    public final boolean isBlocked() {
        ContainerExchangeService.getController(this.service);
        KMSLog.log(ContainerController.TAG, "Container service : is domain supported check");
        // Returns true whatever state the controller is in; the lookup and the log entry do not
        // change the result.
        return true;
    }
}
