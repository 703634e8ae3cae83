package app.antitheft;

/**
 * Told how the user left the dialog about the permissions anti-theft lacks.
 */
public interface AntiTheftPermissionsCallback {
    void onPermissionsSkipped();

    void onPermissionsRequestRepeated();
}
