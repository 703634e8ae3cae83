package app.ui;

/**
 * Names the files of the cloud reputation (KSN) client: its configuration, its host list, its
 * service description and its keys.
 */
public interface ViewController {
    String getKcFileName();

    String getKhFileName();

    String getKsnFileName();

    String getKeysFileName();
}
