package antitheft.wipe;

/**
 * Told by the device wipe once the external removal requests are sent, before the settings are
 * reset, so the command that started the wipe can go on.
 */
public interface AsyncCallback {
    void awaitCompletion();
}
