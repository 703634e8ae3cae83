/*
 * Read-only access to a user name, a password and a domain.
 */
package unnamed;

public interface ContainerCredentials {
    String getUserName();

    String getPassword();

    String getDomain();
}
