package app.folders;

/**
 * Callback that receives the path and display name of a folder being opened.
 */
public interface FolderOpenListener {

    void onFolderOpened(String path, String name);
}
