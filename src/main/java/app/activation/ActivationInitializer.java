package app.activation;

/**
 * Prepares the activation before the activation code is read from the installation package.
 */
public interface ActivationInitializer {
    void initialize();
}
