package app.ksn;

/**
 * Names of the four KSN configuration files: the client config, the hosts config, the client keys
 * and the transport config.
 */
public interface KsnFiles {
    String getValue1();

    String getValue2();

    String getValue3();

    String getValue4();
}
