/*
 * Holds the credentials used for container password checks. The user name comes from the
 * controller's cached user, and the password and domain default to empty strings unless a
 * constructor sets them.
 */
package unnamed;

public final class ContainerCredentialsImpl implements ContainerCredentials {
    private ContainerController manager;
    private String user;
    private String password;
    private String domain;

    /**
     * The save task is ignored; only the controller is used.
     */
    public ContainerCredentialsImpl(ContainerController containerController, SaveRequestTask saveRequestTask) {
        this(containerController);
    }

    private ContainerCredentialsImpl(ContainerController containerController) {
        this.manager = containerController;
        this.user = ContainerController.getCachedUser(this.manager);
        this.password = "";
        this.domain = "";
    }

    private ContainerCredentialsImpl(ContainerController containerController, String str) {
        this.manager = containerController;
        this.user = ContainerController.getCachedUser(this.manager);
        this.password = "";
        this.domain = "";
        // The empty default is overwritten, so a null argument leaves the domain null.
        this.domain = str;
    }

    ContainerCredentialsImpl(ContainerController containerController, String str, String str2) {
        this.manager = containerController;
        this.user = ContainerController.getCachedUser(this.manager);
        this.password = "";
        this.domain = "";
        // Both empty defaults are replaced, so null arguments give a null password or domain.
        this.password = str;
        this.domain = str2;
    }

    @Override
    public final String getUserName() {
        return this.user;
    }

    @Override
    public final String getPassword() {
        return this.password;
    }

    @Override
    public final String getDomain() {
        return this.domain;
    }
}
