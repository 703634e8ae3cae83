package appinstall;

/**
 * Installs application packages that were downloaded to the device.
 */
public interface AppInstaller {
}
