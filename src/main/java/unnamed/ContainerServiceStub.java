/*
 * Serves the ContainerService binder interface by looking up the ContainerController of the owning
 * ContainerExchangeService on every call and forwarding the call to it. The stub caches nothing
 * beyond the service reference, so each call sees the controller's current state, such as its
 * active password and password store. Calls from other processes arrive on binder threads.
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
        // handleReport is static, so the report goes to it directly rather than through the
        // fetched controller.
        ContainerController.handleReport(containerReport);
    }

    @Override
    public final boolean authenticate(String str, String str2) {
        return ContainerExchangeService.getController(this.service).authenticate(str, str2);
    }

    @Override
    public final EncryptionParams getEncryptionParams() {
        ContainerController controller = ContainerExchangeService.getController(this.service);
        // Without an active password no parameters can be derived, so null is returned to the
        // caller.
        return controller.activePassword != null ? controller.getEncryptionParams(controller.activePassword) : null;
    }

    @Override
    public final boolean isPackageAllowed(String str) {
        // Package checks reuse authenticate, passing null as the first argument and the package
        // name as the second.
        return ContainerExchangeService.getController(this.service).authenticate(null, str);
    }

    @Override
    public final void resetPassword(String str) {
        ContainerExchangeService.getController(this.service).resetPassword(str);
    }

    @Override
    public final boolean changePassword(String str, String str2) {
        return ContainerExchangeService.getController(this.service).changePassword(str, str2);
    }

    @Override
    public final EncryptionParams getEncryptionParamsFor(String str) {
        return ContainerExchangeService.getController(this.service).getEncryptionParams(str);
    }

    @Override
    public final boolean isAuthRequired() {
        ContainerController controller = ContainerExchangeService.getController(this.service);
        KMSLog.log(ContainerController.TAG, "Container service : is pass set check");
        // The null argument selects the public constructor, which gives credentials with the
        // controller's user name and an empty password and domain, so the store is asked only
        // about that user.
        return controller.passwordStore.isPasswordSet((ContainerCredentials) new ContainerCredentialsImpl(controller, null));
    }

    @Override
    public final boolean isBlocked() {
        ContainerExchangeService.getController(this.service);
        KMSLog.log(ContainerController.TAG, "Container service : is domain supported check");
        return true;
    }
}
