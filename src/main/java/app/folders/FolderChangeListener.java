package app.folders;

/**
 * Single-method callback that receives one folder path string.
 */
public interface FolderChangeListener {

    void onFolderChanged(String path);
}
