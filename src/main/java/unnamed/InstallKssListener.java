package unnamed;

/**
 * Told which button of the dialog offering to install the companion security app was pressed.
 */
public interface InstallKssListener {
    void onInstall();

    void onCancel();
}
