package antivirus.dialogs;

/**
 * Opens the antivirus dialogs.
 */
public final class DialogLauncher {
    public DialogLauncher() {
    }
}
