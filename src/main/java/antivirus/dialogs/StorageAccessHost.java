package antivirus.dialogs;

/**
 * An activity that asks the user for access to a storage volume before a threat on it is removed.
 */
public interface StorageAccessHost {
}
