package folderpicker;

/**
 * Opens a folder in the folder picker.
 */
public interface FolderActions {
    void openFolder(String path, String name);
}
