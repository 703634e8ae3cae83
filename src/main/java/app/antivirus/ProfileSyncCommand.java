package app.antivirus;

/**
 * An application's label and icon (a Base64 JPEG), as the work profile sends them.
 */
public final class ProfileSyncCommand {
    public final int kind;
    public final String label;
    public final String icon;

    public ProfileSyncCommand(int kind, String label, String icon) {
        this.kind = kind;
        this.label = label;
        this.icon = icon;
    }
}
