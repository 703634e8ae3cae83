package app.activation;

/**
 * Loads the native libraries that read the activation code from the installation package. Repeat
 * loads in the same class loader are ignored.
 */
public final class NativeLibrariesInitializer implements ActivationInitializer {
    private static final String[] LIBRARIES = {"kl_uuid", "gnustl_shared", "app_services", "kes"};

    @Override
    public void initialize() {
        for (String library : LIBRARIES) {
            System.loadLibrary(library);
        }
    }
}
