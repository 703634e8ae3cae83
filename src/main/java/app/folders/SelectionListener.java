package app.folders;

/**
 * Callback that receives a selection count; FileListAdapter passes only 0 or 1.
 */
public interface SelectionListener {

    void onSelectionStateChanged(int selectedItemCount);
}
